/*
 * Collects MAC-style ids for the eth0 and wlan0 interfaces, in that order. An interface that is
 * missing, unreadable or not six bytes long is skipped.
 */
package app.listeners;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;

/** The device's ids in MAC form ("aa:bb:cc:dd:ee:ff"): ethernet, then wifi; an id made from ANDROID_ID when neither is readable. */
public final class DeviceIdUtils {
    public static String[] getDeviceIds(Context context) {
        List<String> ids = new ArrayList<>();
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface nif = NetworkInterface.getByName(name);
                byte[] mac = nif == null ? null : nif.getHardwareAddress();
                if (mac != null && mac.length == 6) {
                    StringBuilder hex = new StringBuilder();
                    // Each byte prints as two lowercase hex digits, negative bytes included; for
                    // example, the byte -85 gives "ab".
                    for (byte b : mac) hex.append(String.format("%02x", b));
                    ids.add(withColons(hex.toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ids.isEmpty()) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The hash is taken as an unsigned 32-bit number and padded to 12 hex digits, so this
            // id always starts with 00:00. For example, hash -1 gives 00:00:ff:ff:ff:ff.
            ids.add(withColons(String.format("%012x", androidId == null ? 0 : androidId.hashCode() & 0xFFFFFFFFL)));
        }
        return ids.toArray(new String[0]);
    }

    private static String withColons(String hex) {
        // Puts a colon after every pair of characters except the last, so "aabbcc" becomes
        // "aa:bb:cc".
        return hex.replaceAll("(..)(?!$)", "$1:");
    }
}
