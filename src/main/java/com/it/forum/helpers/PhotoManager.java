/*
 * Makes sure reporter photos exist as files in the app's temp directory, named by the id plus
 * .img, and fetches the missing ones. queuePhotos filters out ids whose file already exists and
 * hands the rest to an ImageLoader. The loader asks the FORUM.GETPHOTOS service for a map from id
 * to server file name, then starts one DownloadFileAsync per entry. Each finished download removes
 * its id from the loader's list and, when a path came back, reports the id and path to the handler
 * on the UI thread.
 */
package com.it.forum.helpers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.it.core.service.IService;
import com.it.core.service.OnTaskCompleted;
import com.it.core.service.ServiceFactory;
import com.it.core.service.ServiceFactory.ServiceParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PhotoManager {
	private ArrayList<Integer> mQueue;
	private Activity mContext;
	private OnImageRequestCompleted mHandler;
	private File mTempDir;

	public PhotoManager(Activity context) {
		mContext = context;
		mTempDir = FileHelper.getTempDir(mContext);
	}

	public void setHandler(OnImageRequestCompleted handler) {
		mHandler = handler;
	}

	public void queuePhotos(ArrayList<Integer> reporters) {

		ArrayList<Integer> notExists = new ArrayList<Integer>();
		// The list must not be null; ids with a file already present are never requested again.
		for (Integer reporter : reporters) {
			File path = pathForPhotoId(reporter);
			if (path == null)
				notExists.add(reporter);
		}

		// A loader is created only when at least one id is missing, which keeps its comma-joined
		// id string non-empty.
		if (!notExists.isEmpty()) {
			ImageLoader loader = new ImageLoader(notExists);
			Thread thread = new Thread(loader);
			thread.run();
		}
	}

	public void abortQueue() {

	}

	public File pathForPhotoId(Integer id) {
		// Id 42 maps to 42.img in the temp directory; null is returned when that file does not
		// exist yet.
		File imgPhoto = new File(mTempDir, id.intValue() + ".img");
		if (!imgPhoto.exists())
			imgPhoto = null;
		return imgPhoto;
	}

	public interface OnImageRequestCompleted {
		void onImageRequestCompleted(int id, String path);
	}

	private class ImageLoader implements Runnable, OnTaskCompleted, DownloadFileAsync.OnLoadingCompleted {

		private ArrayList<Integer> mIds;
		private String mGetFileUrl;

		ImageLoader(ArrayList<Integer> ids) {
			mIds = ids;

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			String value = preferences.getString("webServiceAddressPref", "").toLowerCase();
			// The stored address is lowercased and must contain webservice.asmx, otherwise indexOf
			// gives -1 and substring throws. The text before that marker gets GetFile.ashx?file=
			// appended.
			mGetFileUrl = value.substring(0, value.indexOf("webservice.asmx")) + "GetFile.ashx?file=";

		}

		@Override
		public void run() {
			ServiceParams params = new ServiceParams(mContext);
			params.setSkipErrors(true);
			IService service = ServiceFactory.createService(params);
			service.setOnExecuteCompletedHandler(this);

			final StringBuilder b = new StringBuilder();
			// Ids 4 and 9 build ",4,9", and substring(1) drops the leading comma to send "4,9".
			for (Integer item : mIds)
				b.append(",").append(item);

			service.ExecObject("FORUM.GETPHOTOS", new Object() {
				public String idStr = b.toString().substring(1);
			}, HashMap.class, null);
		}

		@Override
		public void onTaskCompleted(Object result) {
			// Keys are photo ids as decimal strings and values are server file names; a key that
			// is not a number makes parseInt throw.
			HashMap<String, String> map = (HashMap<String, String>) result;
			if (map != null) {
				for (String key : map.keySet()) {
					int id = Integer.parseInt(key);
					String name = map.get(key);

					// No activity is given, so progress must be off for the downloader not to
					// build a dialog.
					DownloadFileAsync downloader = new DownloadFileAsync(null, this);
					downloader.setTag(id);
					downloader.setShowProgress(false);
					// The destination follows the same id-plus-.img naming that pathForPhotoId
					// checks.
					downloader.execute(mGetFileUrl + name, mTempDir + "/" + id + ".img");
				}
			}
		}

		@Override
		public void onLoadingCompleted(int tag, String path) {
			synchronized (mIds) {
				// Boxing the tag makes remove drop the matching id instead of the element at that
				// index.
				mIds.remove(new Integer(tag));
			}

			if (path != null)
				onDownloadImage(tag, path);
		}
	}

	private void onDownloadImage(final int id, final String path) {
		// Without a handler the finished download is not reported; with one, the call is posted to
		// the activity's UI thread.
		if (mHandler != null) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mHandler.onImageRequestCompleted(id, path);
				}
			});
		}
	}

}
