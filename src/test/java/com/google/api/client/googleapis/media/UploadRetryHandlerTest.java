/*
 * Checks how UploadRetryHandler defers to the handlers a request already had, and when it reaches
 * the uploader's server-error handling. The mock transport gives every request a 503. inFlight
 * plants a one-byte PUT as the uploader's current request, and called reports whether that
 * request's content was replaced by EmptyContent. Each test builds a GET, sets or clears its
 * previous handlers, wraps it, takes one failed response and calls the handler methods directly.
 */
package com.google.api.client.googleapis.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.EmptyContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Test;

public class UploadRetryHandlerTest {
    private final MockHttpTransport transport = new MockHttpTransport.Builder()
            .setLowLevelHttpResponse(new MockLowLevelHttpResponse().setStatusCode(503)).build();

    private final MediaHttpUploader uploader = new MediaHttpUploader(
            new ByteArrayContent("text/plain", new byte[]{1, 2, 3}), transport, null);

    /** The uploader's request in flight, as an upload sets it; its server-error callback rewrites it. */
    private HttpRequest inFlight() throws Exception {
        HttpRequest current = transport.createRequestFactory().buildPutRequest(new GenericUrl("http://localhost/upload"),
                new ByteArrayContent("text/plain", new byte[]{1}));
        // currentRequest is private, so it is set here by reflection.
        Field field = MediaHttpUploader.class.getDeclaredField("currentRequest");
        field.setAccessible(true);
        field.set(uploader, current);
        return current;
    }

    private static boolean called(HttpRequest current) {
        return current.getContent() instanceof EmptyContent;
    }

    /**
     * With no exception on the error status and zero retries, execute makes a single attempt and
     * returns the 503 instead of throwing.
     */
    private HttpResponse failedResponse(HttpRequest request) throws IOException {
        request.setThrowExceptionOnExecuteError(false);
        request.setNumberOfRetries(0);
        return request.execute();
    }

    @Test
    public void agreedRetryOfA5xxReachesTheServerErrorCallback() throws Exception {
        HttpRequest current = inFlight();
        HttpRequest request = transport.createRequestFactory().buildGetRequest(new GenericUrl("http://localhost/upload"));
        request.setUnsuccessfulResponseHandler((req, response, supportsRetry) -> true);
        request.setIOExceptionHandler((req, supportsRetry) -> false);
        UploadRetryHandler handler = new UploadRetryHandler(uploader, request);
        // The constructor puts the new handler on the request in place of the previous one.
        assertEquals(handler, request.getUnsuccessfulResponseHandler());

        HttpResponse response = failedResponse(request);
        // With supportsRetry false the result follows the previous handler's true, but the
        // uploader's callback is not reached.
        assertTrue(handler.handleResponse(request, response, false));
        assertFalse(called(current));
        // The previous IO handler answers false, and that answer comes back unchanged while the
        // in-flight request stays untouched.
        assertFalse(handler.handleIOException(request, true));
        assertFalse(called(current));
        assertTrue(handler.handleResponse(request, response, true));
        assertTrue(called(current));
        assertTrue(current.getHeaders().getContentRange().startsWith("bytes */"));
    }

    @Test
    public void withoutPreviousHandlersNothingIsRetried() throws Exception {
        HttpRequest current = inFlight();
        HttpRequest request = transport.createRequestFactory().buildGetRequest(new GenericUrl("http://localhost/upload"));
        // With no previous handlers nothing agrees to a retry, so both methods return false even
        // with supportsRetry true, and the callback never runs.
        request.setUnsuccessfulResponseHandler(null);
        request.setIOExceptionHandler(null);
        UploadRetryHandler handler = new UploadRetryHandler(uploader, request);
        HttpResponse response = failedResponse(request);
        assertFalse(handler.handleResponse(request, response, true));
        assertFalse(handler.handleIOException(request, true));
        assertFalse(called(current));
    }
}
