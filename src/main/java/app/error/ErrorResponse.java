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
        // Registers the library's null placeholder for ErrorDetail when the class loads, so a JSON
        // null inside the errors list can be held as an ErrorDetail.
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
            return (ErrorDetail) super.clone();
        }

        @Override
        public ErrorDetail set(String str, Object obj) {
            return (ErrorDetail) super.set(str, obj);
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

        public final void setDomain(String str) {
            this.domain = str;
        }

        public final void setLocation(String str) {
            this.location = str;
        }

        public final void setLocationType(String str) {
            this.locationType = str;
        }

        public final void setMessage(String str) {
            this.message = str;
        }

        public final void setReason(String str) {
            this.reason = str;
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
    public ErrorResponse set(String str, Object obj) {
        return (ErrorResponse) super.set(str, obj);
    }

    public final void setCode(int i) {
        this.code = i;
    }

    public final void setErrors(List<ErrorDetail> list) {
        this.errors = list;
    }

    /**
     * The body is expected as {"error": {...}}. The "error" wrapper key is stepped into before
     * binding, and the charset comes from the response. Read or parse failures surface as
     * IOException.
     */
    public static ErrorResponse parseError(JsonFactory jsonCodec, HttpResponse response) throws IOException {
        return new JsonObjectParser.Builder(jsonCodec).setWrapperKeys(Collections.singleton("error")).build().parseAndClose(response.getContent(), response.getContentCharset(), ErrorResponse.class);
    }

    public final void setMessage(String str) {
        this.message = str;
    }
}
