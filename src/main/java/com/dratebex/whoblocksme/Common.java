/*
 * Holds a stateless static check that reads the active network from the ConnectivityManager system
 * service, so each call asks afresh.
 */
package com.dratebex.whoblocksme;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Common {
    //// true when the device has a connected network
    public static boolean isOnlineNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
