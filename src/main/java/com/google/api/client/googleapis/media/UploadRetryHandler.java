package com.google.api.client.googleapis.media;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.HttpIOExceptionHandler;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpUnsuccessfulResponseHandler;
import com.google.api.client.util.Beta;
import com.google.api.client.util.Preconditions;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wraps the handlers of a request and, when the previous handler takes an I/O exception or a
 * 5xx response that may be retried, notifies the uploader through its server error callback.
 */
@Beta
public class UploadRetryHandler implements HttpUnsuccessfulResponseHandler, HttpIOExceptionHandler {
    /**
     * Logger to log exceptions.
     */
    public static final Logger LOGGER = Logger.getLogger(UploadRetryHandler.class.getName());

    /**
     * The uploader for the upload attempt.
     */
    public final MediaHttpUploader uploader;

    /**
     * The previous I/O exception handler that has been replaced by this one, or {@code null} if
     * none.
     */
    public final HttpIOExceptionHandler previousIoHandler;

    /**
     * The previous unsuccessful response handler that has been replaced by this one, or {@code null} if
     * none.
     */
    public final HttpUnsuccessfulResponseHandler previousUnsuccessfulHandler;

    /**
     * Sets this handler on the given request. It wraps the current handler so that the existing
     * functionality is maintained.
     *
     * @param uploader  uploader, must not be {@code null}
     * @param request   request to add the handlers to
     */
    public UploadRetryHandler(MediaHttpUploader uploader, HttpRequest request) {
        // The request's current handlers are read before this one is installed. Reversing the
        // order would make this handler its own predecessor and lose the earlier retry behaviour.
        this.uploader = Preconditions.checkNotNull(uploader);
        previousIoHandler = request.getIOExceptionHandler();
        previousUnsuccessfulHandler = request.getUnsuccessfulResponseHandler();
        request.setIOExceptionHandler(this);
        request.setUnsuccessfulResponseHandler(this);
    }

    @Override
    public boolean handleIOException(HttpRequest request, boolean supportsRetry)
            throws IOException {
        // A retry happens only when a previous handler existed and agreed to it. With no previous
        // handler, an I/O failure is never retried. A failing server callback is only logged, so
        // it cannot cancel the retry.
        boolean handle = previousIoHandler != null && previousIoHandler.handleIOException(request, supportsRetry);
        if (handle) {
            try {
                uploader.serverErrorCallback();
            } catch (IOException e) {
                LOGGER.log(Level.WARNING, "exception thrown while calling server callback", e);
            }
        }
        return handle;
    }

    @Override
    public boolean handleResponse(
            HttpRequest request, HttpResponse response, boolean supportsRetry) throws IOException {
        boolean handle = previousUnsuccessfulHandler != null
                && previousUnsuccessfulHandler.handleResponse(request, response, supportsRetry);
        // The uploader is notified only for a 5xx response that will be retried, e.g. 503 / 100 ==
        // 5. A retried 4xx response, or a request that does not support retry, does not notify it.
        if (handle && supportsRetry && (response.getStatusCode() / 100 == 5)) {
            try {
                uploader.serverErrorCallback();
            } catch (IOException e) {
                LOGGER.log(Level.WARNING, "exception thrown while calling server callback", e);
            }
        }
        return handle;
    }
}
