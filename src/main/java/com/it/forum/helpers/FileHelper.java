package com.it.forum.helpers;

import android.content.Context;

import java.io.File;

public class FileHelper {

	/**
	 * The app's temp dir in its cache, created when missing; the FileProvider serves it.
	 */
	public static File getTempDir(Context context) {
		File dir = new File(context.getCacheDir(), "temp");
		dir.mkdirs();
		return dir;
	}

	/**
	 * Text after the last dot in lower case, e.g. "a/Slides.PDF" gives "pdf"; "" without one.
	 */
	public static String getExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot >= 0 ? fileName.substring(dot + 1).toLowerCase() : "";
	}
}
