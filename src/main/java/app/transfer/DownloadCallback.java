package app.transfer;

import com.google.api.client.googleapis.media.MediaHttpDownloader;

import java.io.IOException;

/**
 * This interface can be used to get callbacks about download actions of a downloader.
 */
public interface DownloadCallback {
    /**
     * Receives the downloader whose progress changed; may throw IOException to the caller.
     */
    void onDownloadProgress(MediaHttpDownloader downloader) throws IOException;
}
