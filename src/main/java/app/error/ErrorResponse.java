/*
 * Models the JSON error body used by the HTTP client's JSON parser. The outer object carries a
 * numeric code, a message and a list of ErrorDetail entries, and each entry has domain, location,
 * locationType, message and reason strings. Fields marked @Key are matched to JSON keys of the
 * same name, and the GenericJson base keeps keys that have no field as extra entries. parseError
 * is the entry point that turns a response body into a new ErrorResponse.
 */
package app.error;

import com.google.api.client.http.HttpResponse;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonObjectParser;

public class ErrorResponse extends GenericJson {
    @Key
    public int code;
    @Key
    public List<ErrorDetail> errors;
    @Key
    public String message;

    static {
        // Runs once when the class loads and asks the library for its null marker for ErrorDetail,
        // so the nested type is referenced before any errors list is parsed into it.
        Data.nullOf(ErrorDetail.class);
    }

    public static class ErrorDetail extends GenericJson {
        @Key
        public String domain;
        @Key
        public String location;
        @Key
        public String locationType;
        @Key
        public String message;
        @Key
        public String reason;

        @Override
        public ErrorDetail clone() {
            // Narrows the base-class copy to ErrorDetail so callers need no cast; set below
            // narrows its return in the same way for chained calls.
            return (ErrorDetail) super.clone();
        }

        @Override
        public ErrorDetail set(String fieldName, Object value) {
            return (ErrorDetail) super.set(fieldName, value);
        }

        public final String getDomain() {
            return this.domain;
        }

        public final String getLocation() {
            return this.location;
        }

        public final String getLocationType() {
            return this.locationType;
        }

        public final String getMessage() {
            return this.message;
        }

        public final String getReason() {
            return this.reason;
        }

        public final void setDomain(String domain) {
            this.domain = domain;
        }

        public final void setLocation(String location) {
            this.location = location;
        }

        public final void setLocationType(String locationType) {
            this.locationType = locationType;
        }

        public final void setMessage(String message) {
            this.message = message;
        }

        public final void setReason(String reason) {
            this.reason = reason;
        }
    }

    @Override
    public ErrorResponse clone() {
        return (ErrorResponse) super.clone();
    }

    public final List<ErrorDetail> getErrors() {
        return this.errors;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public ErrorResponse set(String fieldName, Object value) {
        return (ErrorResponse) super.set(fieldName, value);
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setErrors(List<ErrorDetail> errors) {
        this.errors = errors;
    }

    /**
     * Descends into the top-level "error" key through the wrapper key, maps that object into
     * ErrorResponse and closes the stream, decoding with the response's charset. For
     * {"error":{"code":404,"message":"Not Found"}} the result has code 404 and that message, and
     * errors stays null because the key is absent.
     */
    public static ErrorResponse parseError(JsonFactory jsonFactory, HttpResponse response) throws IOException {
        return new JsonObjectParser.Builder(jsonFactory).setWrapperKeys(Collections.singleton("error")).build().parseAndClose(response.getContent(), response.getContentCharset(), ErrorResponse.class);
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
