/*
 * Registers and unregisters this device for push messages per forum through Google Cloud Messaging
 * and the REGDEVICE2 and UNREGDEV service calls. Both public methods do nothing unless Google Play
 * services report success, create the GCM instance from the active activity on first use, and then
 * do their network work in an AsyncTask. The registration id sent for each forum is kept in the
 * app's private SharedPreferences, so registration can pass the previous id and unregistration
 * knows which id to remove.
 */
package com.it.forum.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.it.core.service.IService;
import com.it.core.service.ServiceFactory;
import com.it.core.service.ServiceFactory.ServiceParams;
import com.it.forum.ForumApplication;

import java.io.IOException;

public class NotificationHelper {
	private final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Prefix of the preference key, with the forum id appended: forum 12 is stored under
	 * DEVICE_ID12.
	 */
	private final String DEVICE_ID_KEY = "DEVICE_ID";
	private GoogleCloudMessaging mGcm;
	private Context mContext;

	public NotificationHelper(Context ctx) {
		mContext = ctx;
	}

	public void register(int forumId) {
		// When Play services are missing or out of date the request is skipped with no feedback.
		if (checkPlayServices()) {
			if (mGcm == null)
				mGcm = GoogleCloudMessaging.getInstance(ForumApplication.getInstance().getActiveActivity());

			registerInBackground(forumId);
		}
	}

	public void unregister(int oldForumId) {
		if (checkPlayServices()) {
			if (mGcm == null)
				mGcm = GoogleCloudMessaging.getInstance(ForumApplication.getInstance().getActiveActivity());

			unRegisterInBackground(oldForumId);
		}
	}

	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);

		return resultCode == ConnectionResult.SUCCESS;
	}

	private void registerInBackground(final int forumId) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					Context currentActivityContext = ForumApplication.getInstance().getActiveActivity();
					// The GCM register call blocks on the network, which is why it runs inside
					// doInBackground.
					final String regId = mGcm.register(SENDER_ID);

					SharedPreferences prefs = currentActivityContext.getSharedPreferences(
							currentActivityContext.getPackageName(), Context.MODE_PRIVATE);

					// An empty string when this forum was never registered.
					final String oldId = getDeviceIdForForum(forumId);
					// The call has no context and asks for errors to be skipped, which fits
					// running off the UI thread.
					ServiceParams serviceParams = new ServiceParams(null);
					serviceParams.setSkipErrors(true);
					IService service = ServiceFactory.createService(serviceParams);
					service.Exec("REGDEVICE2", new Object() {
						// The app id joins a prefix and the forum id, so forum 12 is sent as
						// _FORUM12.
						public String appId = "_FORUM" + forumId;
						public String deviceId = regId;
						public String prevDeviceId = oldId;
						public String mobileOs = "ANDROID";
					}, null);

					Editor editor = prefs.edit();
					// The new id is stored only after Exec returns, so the next registration sends
					// it as prevDeviceId.
					editor.putString(DEVICE_ID_KEY + forumId, regId);
					editor.commit();
				} catch (IOException e) {
					// retry the registration after a pause
					Thread thread = new Thread() {
						@Override
						public void run() {
							try {
								super.run();
								// Each IOException starts one more attempt about 5 seconds later,
								// on a separate thread.
								sleep(5000);
								registerInBackground(forumId);
							} catch (Exception e) {
							}
						}
					};
					thread.start();
				} catch (NullPointerException e) {
				}
				// The result is true on every path, failures included.
				return true;
			}
		}.execute(null, null, null);
	}

	private String getDeviceIdForForum(int forumId) {
		// Reads the same preferences file that registration writes, since both use the package
		// name as the file name.
		final SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getString(DEVICE_ID_KEY + forumId, "");
	}

	private void unRegisterInBackground(final int forumId) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				final String oldId = getDeviceIdForForum(forumId);
				// UNREGDEV is sent only when an id was stored for this forum.
				if (!"".equals(oldId)) {
					ServiceParams serviceParams = new ServiceParams(null);
					serviceParams.setSkipErrors(true);
					IService service = ServiceFactory.createService(serviceParams);
					service.Exec("UNREGDEV", new Object() {
						public String appId = "_FORUM" + forumId;
						public String deviceId = oldId;
					}, null);
				}
				return true;
			}
		}.execute(null, null, null);
	}
}
