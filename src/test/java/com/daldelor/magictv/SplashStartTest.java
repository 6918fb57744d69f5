/*
 * Starts SplashActivity under Robolectric and checks that it always ends by starting HomeActivity.
 * This holds both when the StubServer answers and when the JVM's proxy port is pointed elsewhere.
 * startSplash idles the main looper until Splash has started some activity, then asserts that the
 * activity is Home. splashReachesHome also checks that live categories with channels arrived, and
 * prints every visible, non-empty text on Home.
 */
package com.daldelor.magictv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.listeners.AppState;

/**
 * A1/A2: the host starts the launcher, Splash loads the live data from the stand-in server and
 * opens Home. The README's start command runs splashReachesHome and reads what Home prints.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    private Intent startSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void splashReachesHome() {
        TestSupport.server();
        // Cleared first, so a non-empty list afterwards shows that this run of Splash loaded it.
        AppState.categories.clear();
        Intent home = startSplash();
        assertFalse(AppState.categories.isEmpty());
        assertFalse(AppState.categories.get(0).channels.isEmpty());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        StringBuilder shown = new StringBuilder("Home shows:");
        texts(activity.getWindow().getDecorView(), shown);
        System.out.println(shown);
    }

    @Test
    public void serverDownStillReachesHome() {
        TestSupport.server();
        String port = System.getProperty("http.proxyPort");
        // Points the proxy port away from the StubServer so Splash's requests fail. The finally
        // block puts the old value back for later tests in the same JVM.
        System.setProperty("http.proxyPort", "9");
        try {
            startSplash();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /**
     * A depth-first walk. A visible TextView with text adds one line, named by its id's resource
     * entry or "text" when it has no id. A hidden or empty TextView is not a ViewGroup, so the
     * walk stops there.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(view.getId() == View.NO_ID ? "text" : view.getResources().getResourceEntryName(view.getId())).append(": ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
