/*
 * Names the active connection for display. No ConnectivityManager, no active network, or a network
 * that is not connected gives "none"; Wi-Fi gives "wifi" and Ethernet "eth". Every other connected
 * type, such as cellular or VPN, gives "mobile".
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    /** The active connection: "wifi", "eth", "mobile", or "none" when there is none. */
    public static String getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) return "eth";
        return "mobile";
    }
}
