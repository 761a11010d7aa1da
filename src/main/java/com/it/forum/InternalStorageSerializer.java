/*
 * Caches lists of serializable objects in private app files named after a type and key-value
 * parameters. saveObjects writes each object and then a private end marker; getObjects reads back
 * until that marker, but only from files modified within the last day, deleting older ones.
 */
package com.it.forum;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class InternalStorageSerializer {

	/**
	 * Every element must be Serializable. Returns false on any IOException, and a partial file may
	 * already have been written.
	 */
	public static boolean saveObjects(Context context,
									  InternalStorageParams params,
									  ArrayList<?> objects){
		boolean ok = false;
		try {
			FileOutputStream fos = context.openFileOutput(createFileNameFromParams(params),
					Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			for(Object obj : objects) {
				oos.writeObject(obj);
			}
			oos.writeObject(new EOFClass());
			oos.close();
			ok = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ok;
	}

	/**
	 * Builds names such as "report&id=5&day=2": the type value, then key=value pairs joined by
	 * '&'. Null params give just "report", and an empty map leaves "report&". HashMap iteration
	 * order decides the order of the pairs.
	 */
	private static String createFileNameFromParams(InternalStorageParams params) {
		StringBuffer fileName = new StringBuffer(100);
		fileName.append(params.type.toString());
		if(params.params != null) {
			fileName.append("&");
			Iterator<Map.Entry<String, String>> incoming =
					params.params.entrySet().iterator();
			while (incoming.hasNext()) {
				Map.Entry<String, String> entry = incoming.next();
				fileName.append(entry.getKey());
				fileName.append("=");
				fileName.append(entry.getValue());
				fileName.append("&");
			}
			// Drops the trailing '&' after the last pair.
			if(params.params.size() > 0)
				fileName.deleteCharAt(fileName.length() - 1);
		}
		return fileName.toString();
	}

	/**
	 * Returns null when the file is missing, at least a day old, or unreadable; otherwise reads
	 * objects until the end marker.
	 */
	public static <T> ArrayList<T> getObjects(Context context,
											   Class<T> forClass,
											   InternalStorageParams params){
		ArrayList<T> objects = null;
		try {
			String fileName = createFileNameFromParams(params);
			File file = new File(context.getFilesDir(), fileName);
			if(file.exists()) {
				final int MILLISECONDS_PER_DAY = 86400000;
				// 86,400,000 ms is one day.
				if(new Date().getTime() - file.lastModified() < MILLISECONDS_PER_DAY) {
					FileInputStream fis = context.openFileInput(fileName);
					ObjectInputStream ois = new ObjectInputStream(fis);
					objects = new ArrayList<>();
					Object curObj = ois.readObject();
					while (!(curObj instanceof EOFClass)) {
						objects.add(forClass.cast(curObj));
						curObj = ois.readObject();
					}
					ois.close();
				} else {
					// Stale files are deleted and null is returned.
					file.delete();
				}
			}
		} catch (IOException | ClassNotFoundException ignored) {
			objects = null;
		}

		return objects;
	}

	static <T> ArrayList<T> listOf(Class<T> aClass) {
		return new ArrayList<T>();
	}

	/**
	 * End-of-list marker; being private, it cannot appear among the stored elements.
	 */
	private static class EOFClass implements Serializable {}
	
	public static class InternalStorageParams {
		public InternalStorageObjectType type;
		public HashMap<String, String> params;
	}
	
	public enum InternalStorageObjectType {
		REPORT("report"),
		REPORTER("reporter"),
		PARLOR("parlor"),
		DATES("dates"),
		DETAILS("details");

		private String value;

		InternalStorageObjectType(String value){
			this.value = value;
		}

		public String toString() {
			return value;
		}
	}
}
