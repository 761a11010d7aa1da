/*
 * Turns incoming push-message intents into status-bar notifications. For the "gcm" message type,
 * the "additional" extra is read as JSON into a MessageInfo. Its text is then replaced by the
 * "alert" extra, and sendNotification posts it. Tapping the notification opens a report screen or
 * a schedule screen, depending on the parsed IDs. The "send_error" and "deleted_messages" types
 * are matched but do nothing. Once a non-null intent is handled, its wake lock is released.
 */
package com.google.android.gcm.demo.app;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.it.forum.ReportActivity;
import com.it.forum.ScheduleActivity;
import com.it.forum.model.MessageInfo;
import com.it.forum2018.R;

import java.io.IOException;

public class GcmIntentService extends IntentService {
    /**
     * Every post uses this one ID, so each new notification replaces the one this service posted
     * before.
     */
    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A sticky restart delivers no intent, so there is nothing to handle.
        if (intent == null)
            return;

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Intents with empty extras skip all parsing but still reach the wake-lock release below.
        if (!extras.isEmpty()) {
            if ("send_error".equals(messageType)) {

            } else if ("deleted_messages"
                    .equals(messageType)) {

            } else if ("gcm"
                    .equals(messageType)) {
                String txt = extras.getString("additional");
                // Without the "additional" JSON no notification is built.
                if (txt != null) {
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        MessageInfo info = mapper.readValue(txt,
                                MessageInfo.class);
                        // The "alert" extra overrides any message text the JSON carried.
                        info.message = extras.getString("alert");
                        sendNotification(info);
                    } catch (JsonParseException e1) {
                        e1.printStackTrace();
                    } catch (JsonMappingException e1) {
                        e1.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    // Put the message into a notification and post it.
    private void sendNotification(MessageInfo message) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent;
        PendingIntent contentIntent;


        // A non-zero reportId opens ReportActivity with both IDs; zero opens ScheduleActivity with
        // the forum ID only.
        if (message.reportId != 0) {
            intent = new Intent(this, ReportActivity.class);
            intent.putExtra("forumId", message.forumId);
            intent.putExtra("reportId", message.reportId);
            intent.putExtra("reReadForum", true);

            // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is reused and
            // given the latest extras. FLAG_ONE_SHOT lets it fire once.
            contentIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            intent = new Intent(this, ScheduleActivity.class);
            intent.putExtra("forumId", message.forumId);
            intent.putExtra("reReadForum", true);

            contentIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.notif)
                        .setVibrate(new long[]{400})
                        .setContentTitle(getString(R.string.main_title))
                        .setContentText(message.message)
                        .setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
