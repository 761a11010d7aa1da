package com.it.core.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads params[0] into the file params[1], showing a progress dialog over an activity
 */
public class FileDownloaderAsync extends AsyncTask<String, Void, String> {

    private final Context context;
    private final int messageId;
    private final OnFileDownloadCompleted listener;
    private ProgressDialog dialog;

    public FileDownloaderAsync(Context context, int messageId, OnFileDownloadCompleted listener) {
        this.context = context;
        this.messageId = messageId;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if ( context instanceof Activity ) {
            dialog = ProgressDialog.show(context, "", context.getString(messageId));
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try (InputStream input = new URL(params[0]).openStream();
             OutputStream output = new FileOutputStream(params[1])) {
            byte[] buffer = new byte[8192];
            int count;
            while ( (count = input.read(buffer)) != -1 ) {
                output.write(buffer, 0, count);
            }
            return params[1];
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if ( dialog != null ) {
            dialog.dismiss();
        }
        if ( listener != null ) {
            listener.onFileDownloadCompleted(result);
        }
    }
}
