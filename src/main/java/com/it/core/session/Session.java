/*
 * Keeps the session id in a static field backed by ObscuredSharedPreferences under SESSION_ID_KEY;
 * getId loads it lazily and setId writes it through.
 */
package com.it.core.session;

import android.content.SharedPreferences;

import com.it.core.application.ApplicationBase;
import com.it.core.security.ObscuredSharedPreferences;

/**
 * Session class
 *
 */
public class Session {

    private static String id;

    private static final String SESSION_ID_KEY = "SESSION_ID";

    /**
     * Get session id
     * @return Session id
     */
    public static String getId() {
        // If no value is stored, id stays null, so each later call reads preferences again until
        // setId runs.
        if ( id == null ) {
            SharedPreferences preferences = ObscuredSharedPreferences.getSharedPreferences(ApplicationBase.getInstance());
            id = preferences.getString(SESSION_ID_KEY, null);
        }
        return id;
    }

    /**
     * Set session id
     * @param newId New session id
     */
    public static void setId(String newId) {
        id = newId;
        SharedPreferences preferences = ObscuredSharedPreferences.getSharedPreferences(ApplicationBase.getInstance());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SESSION_ID_KEY, id);
        // commit writes synchronously, so the new id is stored before setId returns.
        editor.commit();
    }
}
