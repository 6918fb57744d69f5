/*
 * Drives the phone movies screen against the test server. It covers opening it from Home, the
 * panel's category order with the server list as fallback, the PIN on an adult category, and the
 * History and Favourite rows. It also covers the detail dialog that plays and records a movie, and
 * the inline and MENU searches. `open` waits for the movie adapter, and several tests open new
 * instances to prove that favourites and history deletions were written to storage.
 */
package com.daldelor.magictv;

import static com.daldelor.magictv.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.listeners.AppConfig;
import app.listeners.AppState;
import models.Movie;
import storage.HistoryStore;

@RunWith(RobolectricTestRunner.class)
public class MoviesMobileTest {
    @Before
    public void setUp() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        // This becomes the PIN that the adult category accepts. Other values fail.
        AppConfig.pin = "4321";
    }

    /**
     * The adapter only appears once the first category's movies have loaded, so `movies` is filled
     * when this returns.
     */
    static MoviesMobileActivity open(Intent intent) {
        MoviesMobileActivity a = Robolectric.buildActivity(MoviesMobileActivity.class, intent).setup().get();
        waitUntil(() -> a.movieAdapter != null);
        return a;
    }

    static List<String> ids(Vector<Movie> movies) {
        List<String> ids = new ArrayList<>();
        for (Movie m : movies) ids.add(m.id);
        return ids;
    }

    @Test // Home's movies tile on a phone, panel order and the first category newest first
    public void fromHomeShowsPanelCategoriesAndSortedMovies() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.moviesLayout.performClick();
        // The intent Home started is passed on, so the screen opens exactly as Home launched it.
        MoviesMobileActivity a = open(shadowOf(home).getNextStartedActivity());
        assertEquals(List.of("Favourite", "History", "Action", "Comedy"), rows(a.categoryList));
        // The first category lists its movies newest first, not in server or id order.
        assertEquals(List.of("302", "301", "303"), ids(a.movies));
    }

    @Test // with the panel down the server list is shown; an adult category asks the PIN: empty, wrong, right
    public void panelDownServerListAndAdultCategoryAsksPin() throws IOException {
        // The panel is refused only while the screen opens. The selector is restored right after,
        // so later category loads reach the server.
        ProxySelector original = refusePanel();
        MoviesMobileActivity a;
        try {
            a = open(null);
        } finally {
            ProxySelector.setDefault(original);
        }
        // The server list adds the adult category that the panel list leaves out.
        assertEquals(List.of("Favourite", "History", "Action", "Comedy", "Adult Movies"), rows(a.categoryList));
        assertEquals(List.of("302", "301", "303"), ids(a.movies));
        click(a.categoryList, 0);
        click(a.categoryList, 4);
        Dialog pin = ShadowDialog.getLatestDialog();
        pin.findViewById(R.id.lock_ok_button).performClick();
        assertEquals("Field cannot be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) pin.findViewById(R.id.lock_et)).setText("1111");
        pin.findViewById(R.id.lock_ok_button).performClick();
        assertEquals("Incorrect Pin", ShadowToast.getTextOfLatestToast());
        // A wrong PIN loads nothing, so the movie list stays empty.
        assertTrue(a.movies.isEmpty());
        ((EditText) pin.findViewById(R.id.lock_et)).setText("4321");
        pin.findViewById(R.id.lock_ok_button).performClick();
        // The adult movies are fetched only after the right PIN, so the test waits for both to
        // arrive.
        waitUntil(() -> a.movies.size() == 2);
        assertEquals(List.of("321", "322"), ids(a.movies));
    }

    @Test // category click loads its movies; History shows the last played first
    public void categoryClickAndHistoryNewestFirst() {
        MoviesMobileActivity a = open(null);
        click(a.categoryList, 3);
        // The list is cleared at once when a category is clicked, before its movies arrive.
        assertEquals(0, a.vodList.getCount());
        waitUntil(() -> ids(a.movies).equals(List.of("311", "312")));
        HistoryStore history = new HistoryStore(a);
        // 311 is recorded before 312, and History shows 312 first because the most recently added
        // movie is listed first.
        history.add(a.movies.get(0), AppConfig.baseUrl);
        history.add(a.movies.get(1), AppConfig.baseUrl);
        click(a.categoryList, 1);
        assertEquals(List.of("312", "311"), ids(a.movies));
    }

    @Test // a tap fills the info panel; its details play it on the phone player and record it
    public void tapShowsInfoAndDetailsPlay() {
        MoviesMobileActivity a = open(null);
        click(a.vodList, 0);
        // The detail fragment is shown after the movie info is fetched, and that same info fills
        // the screen's panel.
        waitUntil(() -> a.getFragmentManager().findFragmentByTag("movie_detail") != null);
        assertEquals("Last Convoy", text(a, R.id.movie_name_is));
        assertEquals("2019", text(a, R.id.year));
        assertEquals("Dan Cole", text(a, R.id.actors));
        Dialog detail = ((DialogFragment) a.getFragmentManager().findFragmentByTag("movie_detail")).getDialog();
        detail.findViewById(R.id.detail_play).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(ExoMoviesPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The play URL is built from the movie path, the id 302 and its container extension.
        // Playing also records the movie in history.
        assertEquals("http://iptv.example/movie/demo/demo/302.mkv", play.getStringExtra("url"));
        assertEquals(List.of("302"), ids(new HistoryStore(a).getAll(AppConfig.baseUrl)));
    }

    @Test // favourite add/remove and history delete survive a restart
    public void favouriteAndHistoryDeleteSurviveRestart() {
        MoviesMobileActivity a = open(null);
        // 301 is put into history so that the delete path can be tested on a second row.
        new HistoryStore(a).add(a.movies.get(1), AppConfig.baseUrl);
        longClick(a.vodList, 0, R.id.dialog_okay);
        assertEquals("Added To Favorites.", ShadowToast.getTextOfLatestToast());
        // A new instance reads favourites back from storage, so the one added above must have been
        // saved.
        MoviesMobileActivity b = open(null);
        assertEquals(List.of("302"), new ArrayList<>(AppState.favoriteIds));
        click(b.categoryList, 0);
        assertEquals(List.of("302"), ids(b.movies));
        // On a movie that is already a favourite, the same long press and OK remove it.
        longClick(b.vodList, 0, R.id.dialog_okay);
        click(b.categoryList, 1);
        assertEquals(List.of("301"), ids(b.movies));
        // In History the long press asks about deleting, and that is confirmed with the yes
        // button.
        longClick(b.vodList, 0, R.id.dialog_yes);
        // A third instance shows that both removals were stored.
        MoviesMobileActivity c = open(null);
        click(c.categoryList, 0);
        assertTrue(c.movies.isEmpty());
        click(c.categoryList, 1);
        assertTrue(c.movies.isEmpty());
    }

    @Test // inline search and the MENU dialog search all listed movies by name; empty shows a toast
    public void searchByNameEmptyShowsToast() {
        MoviesMobileActivity a = open(null);
        a.searchButton.performClick();
        assertEquals("no text found to search", ShadowToast.getTextOfLatestToast());
        a.searchEditText.setText("CONVOY");
        a.searchButton.performClick();
        // The upper-case query still finds the movie whose name contains it.
        assertEquals(List.of("302"), ids(a.movies));
        // The MENU dialog searches all listed movies, not only the previous result: 303 was not in
        // it but is found.
        search(a, "iron");
        assertEquals(List.of("303"), ids(a.movies));
    }
}
