/*
 * Copies the content at a URL to a local file on a background thread, reporting progress as a
 * percentage and then handing the file path to a listener. execute takes the source URL and then
 * the destination path. onPreExecute may show a horizontal progress dialog that cannot be
 * cancelled. doInBackground streams the bytes in 1024-byte chunks and publishes percentages,
 * onProgressUpdate moves the dialog's bar, and onPostExecute dismisses the dialog and calls the
 * listener with the tag set through setTag.
 */
package com.it.forum.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.it.forum2018.R;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileAsync extends AsyncTask<String, String, String> {
	private Activity activity;
	private ProgressDialog dialog;
	private OnLoadingCompleted listener;
	/**
	 * Read by onPreExecute, onProgressUpdate and onPostExecute, so set it before execute; a caller
	 * that passes a null activity has to switch it off, because the dialog is built from that
	 * activity.
	 */
	private boolean mShowProgress = true;
	/**
	 * Passed back unchanged to the listener so one listener can tell several downloads apart; it
	 * is 0 unless setTag is called.
	 */
	private int mTag;

	public boolean getShowProgress() {
		return mShowProgress;
	}

	public void setShowProgress(boolean value) {
		this.mShowProgress = value;
	}

	public DownloadFileAsync(Activity activity, OnLoadingCompleted listener) {
		this.activity = activity;
		this.listener = listener;
	}

	private ProgressDialog createDialog(Activity activity) {
		// The dialog is kept in the field because onProgressUpdate and onPostExecute reach it
		// there, not through the return value.
		dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.loading));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (mShowProgress) {
			createDialog(activity);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays null only if building the URL from params[0] fails before params[1] is read; after
		// that point the destination path is returned even when the copy fails.
		String destinationPath = null;

		try {
			URL sourceUrl = new URL(params[0]);
			destinationPath = params[1];
			URLConnection connection = sourceUrl.openConnection();
			connection.connect();

			// this will be useful so that you can show a tipical 0-100%
			// progress bar
			int lengthOfFile = connection.getContentLength();

			// download the file
			// Both streams are closed when the block ends, also on a failure partway through.
			try (InputStream input = new BufferedInputStream(sourceUrl.openStream());
				 OutputStream output = new FileOutputStream(destinationPath)) {

				byte data[] = new byte[1024];

				long total = 0;

				int count;
				// Multiplying before dividing keeps integer division from rounding small steps to
				// 0: with a reported length of 4096 bytes, after two full reads total is 2048 and
				// (2048*100)/4096 publishes 50.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lengthOfFile));
					output.write(data, 0, count);
				}

				output.flush();
			}

		} catch (Exception e) {
			Log.d("EERRRROOOOORRR", e.getMessage());
		}
		return destinationPath;
	}

	protected void onProgressUpdate(String... progress) {
		if (mShowProgress) {
			// The percentage travels as a String because of the task's progress type, so it is
			// parsed back to an int here.
			dialog.setProgress(Integer.parseInt(progress[0]));
		}
	}

	@Override
	protected void onPostExecute(String destinationPath) {
		// The isShowing check lets a dialog closed some other way pass without a second dismiss.
		if (mShowProgress && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The listener is called in every case, with the path or with null, so it must check the
		// path itself.
		listener.onLoadingCompleted(mTag, destinationPath);
	}

	public interface OnLoadingCompleted {
		void onLoadingCompleted(int tag, String path);
	}

	public void setTag(int tag) {
		this.mTag = tag;
	}

}
