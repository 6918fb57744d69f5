package com.daldelor.magictv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.listeners.AppConfig;
import server.StubServer;

/** The stand-in server for the tests (the JVM's HTTP goes to it), and waiting for the main looper. */
public final class TestSupport {
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            StubServer.useAsProxy(server);
        }
        return server;
    }

    /** The server up and the account of the app's settings in AppConfig, as Splash leaves them. */
    public static StubServer signIn(Context context) {
        AppConfig.baseUrl = context.getString(R.string.server_url);
        AppConfig.apiPath = context.getString(R.string.api_path);
        AppConfig.username = context.getString(R.string.account_username);
        AppConfig.password = context.getString(R.string.account_password);
        return server();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
