/*
 * Shared helpers for the Robolectric tests. They provide one StubServer per JVM, set as the proxy
 * for all HTTP, and a sign-in that copies the account from resources into AppConfig. They also
 * provide a main-looper wait and small view actions. Tests call signIn or server first, because
 * hide and the server-backed screens need AppConfig.baseUrl and the proxy in place.
 */
package com.daldelor.magictv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import adapters.CategoryAdapter;
import database.SeriesPreferencesDb;

import app.listeners.AppConfig;
import server.StubServer;

/** The stand-in server for the tests (the JVM's HTTP goes to it), and waiting for the main looper. */
public final class TestSupport {
    private static StubServer server;

    /**
     * Starts the server on a free port (0) and sets it as the proxy only once. synchronized keeps
     * two callers from starting two servers. Later calls return the same instance.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            StubServer.useAsProxy(server);
        }
        return server;
    }

    /** The server up and the account of the app's settings in AppConfig, as Splash leaves them. */
    public static StubServer signIn(Context context) {
        // Sets all four fields on every call, undoing any change a previous test made, such as a
        // refused password.
        AppConfig.baseUrl = context.getString(R.string.server_url);
        AppConfig.apiPath = context.getString(R.string.api_path);
        AppConfig.username = context.getString(R.string.account_username);
        AppConfig.password = context.getString(R.string.account_password);
        return server();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is fixed before the first check. The condition is tested before each idle,
        // so one that is already true returns without running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 20 ms pause between rounds gives work off the main thread time to post its
                // result.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static List<String> rows(ListView list) {
        // Returns the adapter's own names list, and only a CategoryAdapter passes the cast.
        return ((CategoryAdapter) list.getAdapter()).names;
    }

    static void click(AdapterView<?> list, int pos) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    static void longClick(AdapterView<?> grid, int pos, int button) {
        // Calls the long-click listener with a null view, then presses the given button in the
        // latest dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, pos, pos);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** MENU, then the search dialog's text and OK; returns the dialog. */
    static Dialog search(Activity activity, String text) {
        // Only a down event is sent, and the MENU key must open the search dialog fetched next.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_et)).setText(text);
        dialog.findViewById(R.id.search_ok_button).performClick();
        return dialog;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hides the categories as Settings does. */
    static void hide(String... names) {
        // Each entry is baseUrl plus the name, so signIn must already have set baseUrl.
        for (String n : names) new SeriesPreferencesDb(RuntimeEnvironment.getApplication()).addEntry(AppConfig.baseUrl + n, "seriesptable");
    }

    /** Refuses the panel's connections (panel.example); returns the selector to put back. */
    public static ProxySelector refusePanel() throws IOException {
        final ProxySelector original = ProxySelector.getDefault();
        int closedPort;
        // Binding port 0 yields a free port. Closing the socket leaves nothing listening there, so
        // a proxy on that port refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        final Proxy refused = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), closedPort));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only requests to the panel host go to the refusing proxy. Every other URI keeps
                // the previous selector's answer.
                return uri.getHost().equals("panel.example") ? Collections.singletonList(refused) : original.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {}
        });
        // The caller must pass this back to ProxySelector.setDefault, or later tests keep refusing
        // the panel.
        return original;
    }
}
