/*
 * Turns the system's active network into a 0 or 1 flag, which the screens check before every
 * request.
 */
package com.elnera.winners.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 0 when there is no connected network, else 1.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that exists but is not connected also gives 0; no active network at all means
        // null, which the test helper offline() sets up.
        return activeNetwork != null && activeNetwork.isConnected() ? 1 : 0;
    }
}
