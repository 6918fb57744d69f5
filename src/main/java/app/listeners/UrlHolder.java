/*
 * Keeps a shared static URL slot that is null until assigned; running it has no effect.
 */
package app.listeners;

public final class UrlHolder implements Runnable {
    public static String pendingUrl = null;

    @Override
    public final void run() {
    }
}
