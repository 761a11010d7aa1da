/*
 * Declares a callback for finished image downloads; the constructor ignores its list.
 */
package com.it.forum.helpers;

import java.util.List;

public class DownloadImageAsync {

	public interface OnDownloadImageComplete {
		void onImageDownloaded(Integer id, String path);
	}

	public DownloadImageAsync(List<Integer> reporters) {

	}
}
