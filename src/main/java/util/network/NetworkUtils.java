/*
 * Reports whether the device has an active connection, and returns false when the connectivity
 * service, the active network or its capabilities is absent.
 */
package util.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetworkUtils {

    @TargetApi(Build.VERSION_CODES.Q)
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // Before API 29 the older NetworkInfo path is used, which also counts a connection
            // that is still being set up.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            } else {
                Network network = cm.getActiveNetwork();

                if (network != null) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);

                    if (capabilities != null) {
                        // Only cellular, Wi-Fi or VPN transports count; an active network on any
                        // other transport yields false.
                        return
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                    }
                }
            }
        }

        return false;
    }
}
