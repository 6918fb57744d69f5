/*
 * Drives the tablet series screen (the sw600dp qualifier) under Robolectric against the
 * StubServer. Before each test, setUp calls signIn, which starts the server and resets AppConfig's
 * account, so a password changed by one test does not carry into the next. Each test opens
 * TvSeriesOneActivity through open, which waits for the series adapter. It then checks the
 * category rows, the series ids, the info panel or the details screen. The helpers come from
 * TestSupport, and ids comes from SeriesMobileTest.
 */
package com.daldelor.magictv;

import static com.daldelor.magictv.SeriesMobileTest.ids;
import static com.daldelor.magictv.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.listeners.AppConfig;

/** Series on a tablet (TvSeriesOneActivity, TvSeriesM3uDetailActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class SeriesOneTest {

    @Before
    public void setUp() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    static TvSeriesOneActivity open(Intent intent) {
        TvSeriesOneActivity a = Robolectric.buildActivity(TvSeriesOneActivity.class, intent).setup().get();
        // Idles the main looper between checks until seriesAdapter is non-null, so callers get a
        // screen whose list is filled. waitUntil throws AssertionError after 10 s if the adapter
        // never appears.
        waitUntil(() -> a.seriesAdapter != null);
        return a;
    }

    @Test // Home's series tile on a tablet; panel categories, first one newest first; a click loads another
    public void fromHomePanelCategoriesAndCategoryClick() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.seriesLayout.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TvSeriesOneActivity.class.getName(), next.getComponent().getClassName());
        TvSeriesOneActivity a = open(next);
        // Favourite and History come before the server's categories. The first server category,
        // Crime, is the one shown on open, and its ids run 212 then 211, newest first.
        assertEquals(List.of("Favourite", "History", "Crime", "Drama"), rows(a.categoryList));
        assertEquals("Crime", text(a, R.id.channels_category));
        assertEquals(List.of("212", "211"), ids(a.seriesList));
        click(a.categoryList, 3);
        // The grid is already empty right after the click, before Drama's series arrive, so the
        // count is checked before the wait.
        assertEquals(0, a.seriesGrid.getCount());
        waitUntil(() -> ids(a.seriesList).equals(List.of("202", "201")));
        assertEquals("Drama", text(a, R.id.channels_category));
    }

    @Test // with no panel entry left the server's list is shown, hidden ones left out
    public void serverListFallbackLeavesHiddenOut() {
        // With both panel categories hidden, the screen falls back to the server's list, which
        // adds Documentary and leaves Crime and Drama out. hide needs AppConfig.baseUrl, which
        // setUp has already set.
        hide("Crime", "Drama");
        TvSeriesOneActivity a = open(null);
        assertEquals(List.of("Favourite", "History", "Documentary"), rows(a.categoryList));
        assertEquals(List.of("222", "221"), ids(a.seriesList));
    }

    @Test // selecting a series fills the info panel and the "n / total" counter
    public void selectionFillsInfoPanel() {
        TvSeriesOneActivity a = open(null);
        waitUntil(() -> text(a, R.id.movie_name_is).equals("Night Patrol"));
        // Moving the selection to position 1 refills the panel. The counter is the position plus
        // one over the list size, giving 2 / 2.
        a.seriesGrid.setSelection(1);
        waitUntil(() -> text(a, R.id.movie_name_is).equals("Cold Case Unit"));
        assertEquals("2 / 2", text(a, R.id.channels_count));
        assertEquals("Rita Vale, Olu Ade", text(a, R.id.actors));
        assertEquals("Detectives reopen forgotten files.", text(a, R.id.description));
        assertEquals(4.0f, ((RatingBar) a.findViewById(R.id.rating_bar)).getRating(), 0.1f);
    }

    @Test // MENU search on a screen whose series request was refused searches the series loaded before
    public void searchWithoutSeriesAnswer() {
        open(null);
        // The first open loads the series. Changing the password afterwards makes the second
        // screen's request be refused, so its search can only find what was loaded before.
        AppConfig.password = "refused";
        TvSeriesOneActivity refused = Robolectric.buildActivity(TvSeriesOneActivity.class).setup().get();
        search(refused, "Night");
        assertEquals(List.of("212"), ids(refused.seriesList));
        assertEquals("1 / 1", text(refused, R.id.channels_count));
    }

    @Test // a click opens the details: the season spinner lists the episodes, one plays on the TV player and goes to History
    public void detailsSeasonSpinnerEpisodePlaysAndRecordsHistory() {
        TvSeriesOneActivity a = open(null);
        click(a.seriesGrid, 0);
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(7274, opened.requestCode);
        TvSeriesM3uDetailActivity d = Robolectric.buildActivity(TvSeriesM3uDetailActivity.class, opened.intent).setup().get();
        waitUntil(() -> d.episodes.toString().equals("[1. First Call, 2. Backup]"));
        // Builds the row view for position 1, the second season, and calls the listener by hand so
        // the episode list switches without a spinner layout pass.
        View season2 = d.seasonSpinner.getAdapter().getView(1, null, d.seasonSpinner);
        d.seasonSpinner.getOnItemSelectedListener().onItemSelected(d.seasonSpinner, season2, 1, 1);
        assertEquals("[1. Roadblock, 2. Dawn]", d.episodes.toString());
        click((AdapterView<?>) d.episodeGridView, 0);
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals(ExoMoviesPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://iptv.example/series/demo/demo/21221.mkv", play.getStringExtra("url"));
        assertEquals("Night Patrol21", play.getStringExtra("name"));
        // Row 1 is History, and playing an episode of series 212 has put that series there.
        click(a.categoryList, 1);
        assertEquals(List.of("212"), ids(a.seriesList));
    }
}
