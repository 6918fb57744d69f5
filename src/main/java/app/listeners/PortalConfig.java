/*
 * Holds one shared scheme string, which is "http" until some code changes it.
 */
package app.listeners;

/** The portal's address parts: the scheme its item paths (screenshot_uri) are fetched with. */
public final class PortalConfig {
    public static String scheme = "http";
}
