package app.transfer;

import com.google.api.client.googleapis.media.MediaHttpUploader;

import java.io.IOException;

/**
 * This interface can be used to get callbacks about upload actions of an uploader.
 */
public interface UploadCallback {
    /**
     * Receives the uploader whose progress changed; may throw IOException to the caller.
     */
    void onUploadProgress(MediaHttpUploader uploader) throws IOException;
}
