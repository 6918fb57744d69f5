/*
 * Holds session-wide settings as static fields that any code reads and writes directly. Nothing
 * here checks or resets them, so each value is whatever its last writer set.
 */
package app.listeners;

/**
 * The session's settings, shared by every screen. SplashActivity fills the account from the
 * app's settings (res/values/strings.xml); Home adds the PIN, the version and the location.
 */
public final class AppConfig {
    /** The account's server, "http://host[:port]" with no trailing slash. It is also the key of favourites, history and hidden categories. */
    public static String baseUrl;
    /** The player API path on baseUrl, e.g. "/player_api.php". */
    public static String apiPath;
    /**
     * Used together with baseUrl and password in every stream URL that ChannelItem builds.
     */
    public static String username;
    public static String password;
    /** Parental PIN that opens adult categories. */
    public static String pin;
    public static String versionName;
    public static String userAgent;
    /** Location for the weather and the clock's time zone; null while unknown. */
    public static String latitude;
    public static String longitude;
    public static int selectedIndex;
    /** Key codes that match no real key. */
    public static int configValue = -1;
    public static int defaultSetting = -1;
    public static int searchKeyCode = -1;
    public static int defaultKeyCode = -1;
    public static int defaultValue = -1;
}
