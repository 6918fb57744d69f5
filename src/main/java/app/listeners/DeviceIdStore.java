/*
 * Keeps one device id in a static field; save overwrites any earlier value.
 */
package app.listeners;

/** Keeps the device id (the MAC, URL-encoded) for the session. */
public final class DeviceIdStore {
    public static String deviceId;

    public static void save(String id) {
        deviceId = id;
    }
}
