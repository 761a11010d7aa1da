package com.it.core.tools;

import android.preference.PreferenceManager;

import com.it.core.application.ApplicationBase;

/**
 * Access to the settings kept in the default shared preferences
 */
public class PreferenceHelper {

    private static final String WEB_SERVICE_ADDRESS_KEY = "webServiceAddressPref";

    /**
     * Get web service address
     * @return Stored address, or empty string when none is set
     */
    public static String getWebServiceUrl() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationBase.getInstance())
                .getString(WEB_SERVICE_ADDRESS_KEY, "");
    }

    /**
     * Store web service address
     * @param url Address of webservice.asmx
     */
    public static void putWebServiceUrl(String url) {
        PreferenceManager.getDefaultSharedPreferences(ApplicationBase.getInstance()).edit()
                .putString(WEB_SERVICE_ADDRESS_KEY, url).commit();
    }
}
