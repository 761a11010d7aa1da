package com.it.core.network;

public interface OnFileDownloadCompleted {

    /**
     * Called on the UI thread when the download ends
     * @param result Path of the saved file, or null on failure
     */
    void onFileDownloadCompleted(String result);
}
