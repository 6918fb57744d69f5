/*
 * Drives the phone series list and detail screens after signing in. It covers opening from Home,
 * panel categories with hidden entries and the server list as fallback, and the newest-first and
 * History orders. It also covers the detail screen's seasons and episodes leading to the player,
 * favourites and History deletion surviving new instances, and the inline and MENU searches.
 * `open` waits for the series adapter so lists are loaded before asserting.
 */
package com.daldelor.magictv;

import static com.daldelor.magictv.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.listeners.AppConfig;
import database.HistoryDb;
import models.SeriesItem;

/** Series on a phone (TvSeriesMobileActivity, TvSeriesMobileDetailActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SeriesMobileTest {

    @Before
    public void setUp() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * The adapter is set once the first category's series arrive.
     */
    static TvSeriesMobileActivity open(Intent intent) {
        TvSeriesMobileActivity a = Robolectric.buildActivity(TvSeriesMobileActivity.class, intent).setup().get();
        waitUntil(() -> a.seriesAdapter != null);
        return a;
    }

    static List<String> ids(List<SeriesItem> items) {
        List<String> ids = new ArrayList<>();
        for (SeriesItem item : items) ids.add(item.seriesId);
        return ids;
    }

    @Test // Home's series tile on a phone; panel categories, the first one's series newest first
    public void fromHomeShowsPanelCategoriesNewestFirst() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.seriesLayout.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TvSeriesMobileActivity.class.getName(), next.getComponent().getClassName());
        TvSeriesMobileActivity a = open(next);
        assertEquals(List.of("Favourite", "History", "Crime", "Drama"), rows(a.categoryList));
        // The first category's series are listed newest first.
        assertEquals(List.of("212", "211"), ids(a.seriesList));
    }

    @Test // hidden categories are left out; with no panel entry left the server's list is shown
    public void hiddenLeftOutServerListAsFallback() {
        // `hide` removes a panel category, and each new screen reads the current hidden set. With
        // both panel categories hidden, the server list is used, showing Documentary and its
        // series newest first.
        hide("Crime");
        assertEquals(List.of("Favourite", "History", "Drama"), rows(open(null).categoryList));
        hide("Drama");
        TvSeriesMobileActivity a = open(null);
        assertEquals(List.of("Favourite", "History", "Documentary"), rows(a.categoryList));
        assertEquals(List.of("222", "221"), ids(a.seriesList));
    }

    @Test // a category click loads its series newest first; History lists the last recorded first
    public void categoryClickAndHistoryRow() {
        TvSeriesMobileActivity a = open(null);
        click(a.categoryList, 3);
        // The grid is cleared immediately on the click and refilled when Drama's series load.
        assertEquals(0, a.seriesGrid.getCount());
        waitUntil(() -> ids(a.seriesList).equals(List.of("202", "201")));
        new HistoryDb(a).add(a.seriesList.get(0), AppConfig.baseUrl);
        // 202 is recorded before 201, so History lists 201 first.
        new HistoryDb(a).add(a.seriesList.get(1), AppConfig.baseUrl);
        click(a.categoryList, 1);
        assertEquals(List.of("201", "202"), ids(a.seriesList));
    }

    @Test // a tap opens the details: a season tap lists its episodes, an episode plays on the phone player and goes to History
    public void detailsSeasonEpisodePlaysAndRecordsHistory() {
        TvSeriesMobileActivity a = open(null);
        click(a.seriesGrid, 0);
        // A grid tap starts the detail screen for a result with request code 7274.
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(7274, opened.requestCode);
        TvSeriesMobileDetailActivity d = Robolectric.buildActivity(TvSeriesMobileDetailActivity.class, opened.intent).setup().get();
        // Episodes are fetched asynchronously, and the first season is shown by default.
        waitUntil(() -> !d.episodes.isEmpty());
        assertEquals("Night Patrol", text(d, R.id.series_title));
        // Episode rows read as number, a dot and the title.
        assertEquals("[1. First Call, 2. Backup]", d.episodes.toString());
        // Position 1 is the second season, which replaces the episode list.
        click(d.seasonList, 1);
        assertEquals("[1. Roadblock, 2. Dawn]", d.episodes.toString());
        // The cast lets the shared click helper act on the episode view.
        click((AdapterView<?>) d.episodeView, 1);
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals(ExoMoviesPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://iptv.example/series/demo/demo/21222.mkv", play.getStringExtra("url"));
        assertEquals("series", play.getStringExtra("vodOrSeries"));
        // seasonNo is the 1-based season (2), while epPos is the clicked episode's 0-based
        // position (1).
        assertEquals(2, play.getIntExtra("seasonNo", 0));
        assertEquals(1, play.getIntExtra("epPos", 0));
        // Playing the episode put its series into History, which the list screen then shows.
        click(a.categoryList, 1);
        assertEquals(List.of("212"), ids(a.seriesList));
    }

    @Test // long press adds / removes a favourite and deletes from History; both survive a restart
    public void favouriteAndHistoryDeleteSurviveRestart() {
        TvSeriesMobileActivity a = open(null);
        // 211 is put into history so that its deletion can be tested below.
        new HistoryDb(a).add(a.seriesList.get(1), AppConfig.baseUrl);
        longClick(a.seriesGrid, 0, R.id.dialog_okay);
        assertEquals("Added To Favorites.", ShadowToast.getTextOfLatestToast());
        // A new favourite is marked on its grid cell as well as stored.
        assertEquals(View.VISIBLE, a.seriesAdapter.getView(0, null, a.seriesGrid).findViewById(R.id.cell_fav).getVisibility());
        TvSeriesMobileActivity b = open(null);
        click(b.categoryList, 0);
        assertEquals(List.of("212"), ids(b.seriesList));
        longClick(b.seriesGrid, 0, R.id.dialog_okay);
        click(b.categoryList, 1);
        assertEquals(List.of("211"), ids(b.seriesList));
        // The History row uses the yes button to delete. A third instance then shows both lists
        // empty.
        longClick(b.seriesGrid, 0, R.id.dialog_yes);
        TvSeriesMobileActivity c = open(null);
        click(c.categoryList, 0);
        assertTrue(c.seriesList.isEmpty());
        click(c.categoryList, 1);
        assertTrue(c.seriesList.isEmpty());
    }

    @Test // the inline search and the MENU dialog find listed series by name; empty text shows a toast
    public void searchByNameEmptyShowsToast() {
        TvSeriesMobileActivity a = open(null);
        a.searchButton.performClick();
        assertEquals("no text found to search", ShadowToast.getTextOfLatestToast());
        a.searchEditText.setText("PATROL");
        a.searchButton.performClick();
        assertEquals(List.of("212"), ids(a.seriesList));
        KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        a.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
        Dialog search = ShadowDialog.getLatestDialog();
        // Clearing the toasts keeps the empty-text check below from passing on the toast left by
        // the inline search.
        ShadowToast.reset();
        search.findViewById(R.id.search_ok_button).performClick();
        assertEquals("no text found to search", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_et)).setText("case");
        search.findViewById(R.id.search_ok_button).performClick();
        assertFalse(search.isShowing());
        assertEquals(List.of("211"), ids(a.seriesList));
        a.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
        // Cancel closes the newly opened dialog without searching.
        ShadowDialog.getLatestDialog().findViewById(R.id.search_cancel_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
