/*
 * Checks the connectivity service's active network, returning true only when one exists and is
 * connected.
 */
package by.velvalin.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, for the screens' no-internet toasts.
 */
public class NetworkUtil {

    private Context mContext;

    private NetworkUtil(Context context) {
        mContext = context;
    }

    /**
     * Builds a new instance on each call, with no shared state between callers.
     */
    public static NetworkUtil getInstance(Context context) {
        return new NetworkUtil(context);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, which counts as not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
