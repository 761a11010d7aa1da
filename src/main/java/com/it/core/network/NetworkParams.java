package com.it.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.it.core.application.ApplicationBase;

public class NetworkParams {

    /**
     * Check whether the device has a connected network
     * @return True when connected
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationBase.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
