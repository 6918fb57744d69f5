/*
 * Holds one process-wide ConfigHolder reference in a mutable public static field, null until
 * assigned.
 */
package holders;

/** The one ConfigHolder of the app, made by HomeActivity. */
public final class ConfigHolder {
    public static ConfigHolder instance;
}
