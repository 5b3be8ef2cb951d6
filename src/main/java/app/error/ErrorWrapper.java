/*
 * Maps a JSON object whose "error" key holds an ErrorResponse, which is the same outer shape that
 * ErrorResponse.parseError unwraps through its wrapper key.
 */
package app.error;

import com.google.api.client.util.Key;

import com.google.api.client.json.GenericJson;

public class ErrorWrapper extends GenericJson {
    @Key
    public ErrorResponse error;

    @Override
    public ErrorWrapper clone() {
        return (ErrorWrapper) super.clone();
    }

    public final ErrorResponse getError() {
        return this.error;
    }

    @Override
    public ErrorWrapper set(String fieldName, Object value) {
        return (ErrorWrapper) super.set(fieldName, value);
    }

    public final void setError(ErrorResponse error) {
        this.error = error;
    }
}
