/*
 * Holds one process-wide SessionHolder reference in a mutable public static field, null until
 * assigned.
 */
package holders;

/** The one SessionHolder of the app, made by HomeActivity. */
public final class SessionHolder {
    public static SessionHolder instance;
}
