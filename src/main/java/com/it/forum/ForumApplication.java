/*
 * Application object that forces a Russian locale, deletes a temporary directory once a week, and
 * keeps the selected forum in a static field. setForumDetails moves notification registration from
 * the old forum id to the new one and saves the choice with a timestamp; getCurrentForumId falls
 * back to that saved choice while it is under five days old. The static context is set at the
 * start of onCreate, and every static accessor depends on it.
 */
package com.it.forum;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.it.core.application.ApplicationBase;
import com.it.forum.helpers.FileHelper;
import com.it.forum.helpers.NotificationHelper;
import com.it.forum.model.ForumDetails;
import com.it.forum2018.R;

import java.io.File;
import java.util.Date;
import java.util.Locale;

public class ForumApplication extends ApplicationBase {
	private final static String sharedPrefsKey = "FORUM_APPLICATION",
							    PREFS_LAST_CLEAR = "LAST_CLEAR";
	private static final String FORUM_USER_CHOICE_KEY = "FORUM_USER_CHOICE",
								FORUM_USER_CHOICE_DATE_KEY = "FORUM_USER_CHOICE_DATE";
	/**
	 * Seven days in milliseconds, 604,800,000, which still fits in int arithmetic before it is
	 * widened to long.
	 */
	private static final long MILLISECONDS_PER_WEEK = 1000 * 60 * 60 * 24 * 7;
	private ForumDetails details;
	static ForumApplication context;

	@Override
	public void onCreate() {
		context = this;

		setLanguage("ru");

		final SharedPreferences prefs = context.getSharedPreferences(sharedPrefsKey, Context.MODE_PRIVATE);

		long lastClearTime = prefs.getLong(PREFS_LAST_CLEAR, 0);

		// On first launch no time is stored, so now is saved and used, giving an interval of zero
		// and no cleanup.
		if(lastClearTime == 0) {
			lastClearTime = new Date().getTime();
			updateLastClear();
		}

		Date currentDate = new Date();
		long timeOfInterval = currentDate.getTime() - lastClearTime;
		// Cleanup runs once at least 604,800,000 ms have passed.
		long weeksOfInterval = timeOfInterval / MILLISECONDS_PER_WEEK;

		if(weeksOfInterval > 0){
			final File dir = FileHelper.getTempDir(this);
			if(dir.exists()) {
				// A directory is deleted only once empty, so its files go first.
				for (File file : dir.listFiles())
					file.delete();
				dir.delete();
				Log.d("FORUM APPLICATION", "TEMP DIR CLEANED");
			}

			// The weekly period restarts only after a cleanup pass, so the interval always counts
			// from the last one.
			updateLastClear();
		}

		// The base onCreate runs last, after the locale and cleanup.
		super.onCreate();
	}

	private void setLanguage(String language) {
		Locale locale = new Locale(language);
		Configuration conf = new Configuration();

		conf.locale = locale;

		// Null display metrics keep the current ones; only the locale changes.
		getResources().updateConfiguration(conf, null);
	}

	void updateLastClear(){
		final SharedPreferences prefs = context.getSharedPreferences(sharedPrefsKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PREFS_LAST_CLEAR, new Date().getTime());
		// commit writes synchronously, so the timestamp is stored before onCreate continues.
		editor.commit();
	}

	@Override
	public Class<?> getMainActivityClass() {
		return ScheduleActivity.class;
	}
	
	/**
	 * Notifications follow the selection: the previous forum's id is unregistered before the new
	 * one is registered. Passing null unregisters the old forum and clears the selection without
	 * changing the saved choice.
	 */
	public static void setForumDetails(ForumDetails d){
		final NotificationHelper notificationHelper = new NotificationHelper(getContext());
		if(context.details != null)
			notificationHelper.unregister(context.details.id);
		context.details = d;
		if(context.details != null)
			notificationHelper.register(context.details.id);
		if(d != null)
			saveForumId(d.id);
	}

	public static void saveForumId(int id) {
		// Uses the package-name preference file, separate from the cleanup file, and stores the id
		// together with the time it was chosen.
		SharedPreferences sPref = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();

		ed.putInt(FORUM_USER_CHOICE_KEY, id);
		ed.putLong(FORUM_USER_CHOICE_DATE_KEY, new Date().getTime());

		ed.commit();
	}

	public static ForumDetails getForumDetails(){
		return context.details;
	}
	
	public static Context getContext(){
		return context;
	}

	/**
	 * Returns the live selection if any. Otherwise a saved choice counts only while under 5 days
	 * old: saved 3 days ago returns its id, saved 6 days ago unregisters its notifications and
	 * returns 0. With nothing saved, 0 is returned.
	 */
	public static int getCurrentForumId() {
		int forumId;
		if(context.details == null) {
			forumId = 0;
			SharedPreferences sPref = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE);
			long userChoice = 0;
			// A value stored under this key with another type throws ClassCastException and is
			// treated as no saved choice.
			try {
				userChoice = sPref.getLong(FORUM_USER_CHOICE_DATE_KEY, 0);
			} catch (ClassCastException e){
			}
			if (userChoice != 0) {
				Date currentDate = new Date();
				// Whole days elapsed, with 86,400,000 ms per day and the quotient truncated, so
				// 4.9 days counts as 4.
				int days = (int) ((currentDate.getTime() - userChoice) / (1000 * 60 * 60 * 24));
				forumId = sPref.getInt(FORUM_USER_CHOICE_KEY, 0);
				if(days < 5)
					return forumId;
				NotificationHelper notificationHelper = new NotificationHelper(getContext());
				notificationHelper.unregister(forumId);
				forumId = 0;
			}
		} else {
			forumId = context.details.id;
		}
		return forumId;
	}

	@Override
	public boolean isRequireAuth() {
		return false;
	}

	@Override
	public String getSystemModule() {
		return "CRM";
	}

	@Override
	public String getCurrentObject() {
		return "";
	}

	@Override
	public String getApplicationID() {
		return "FORUM";
	}

	@Override
	public String getApplicationName() {
		return "Forum";
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		checkHardKeyboardHidden(newConfig.hardKeyboardHidden);
	}

	private void checkHardKeyboardHidden(int hardKeyboardHidden) {
		// Runs when a hardware keyboard becomes available: the input method picker opens and a
		// toast reports a detected barcode scanner.
		if(hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showInputMethodPicker();
			Toast.makeText(this, getString(R.string.barcode_scanner_detected), Toast.LENGTH_LONG).show();
		}
	}

}
