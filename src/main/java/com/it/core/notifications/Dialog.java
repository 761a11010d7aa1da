package com.it.core.notifications;

import android.app.AlertDialog;
import android.content.Context;

import com.it.core.R;

public class Dialog {

    /**
     * Show popup with title, message and OK button
     * @param context Activity context
     * @param title Title
     * @param message Message
     */
    public static void showPopup(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Show popup with message from resources
     * @param context Activity context
     * @param messageId Message resource id
     */
    public static void showPopup(Context context, int messageId) {
        showPopup(context, null, context.getString(messageId));
    }
}
