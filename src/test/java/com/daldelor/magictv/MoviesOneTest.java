/*
 * Drives the movies grid screen built fresh in `setUp` for each test. It covers panel categories,
 * category switching, the info panel and its 1-based counter, and the detail screen started for
 * result code 7274 with its trailer, favourite and play buttons. It also covers the result that
 * refreshes favourites, search when the streams request fails, and BACK navigation between grid
 * and categories.
 */
package com.daldelor.magictv;

import static com.daldelor.magictv.MoviesMobileTest.ids;
import static com.daldelor.magictv.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.listeners.AppConfig;
import app.listeners.AppState;

@RunWith(RobolectricTestRunner.class)
public class MoviesOneTest {
    /**
     * Rebuilt before every test, so no test sees another's selection or focus.
     */
    private MoviesOneActivity a;

    @Before
    public void setUp() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        a = Robolectric.buildActivity(MoviesOneActivity.class).setup().get();
        // The adapter is set after the first category's movies have loaded.
        waitUntil(() -> a.adapter != null);
    }

    @Test // panel order, first category newest first; a click loads another category
    public void panelCategoriesAndCategoryClick() {
        assertEquals(List.of("Favourite", "History", "Action", "Comedy"), rows(a.categoryList));
        assertEquals("Action", a.categoryText.getText().toString());
        assertEquals(List.of("302", "301", "303"), ids(a.items));
        click(a.categoryList, 3);
        // The grid is empty straight after the click and fills when the Comedy movies arrive, at
        // which point the category label follows.
        assertEquals(0, a.channelGrid.getCount());
        waitUntil(() -> ids(a.items).equals(List.of("311", "312")));
        assertEquals("Comedy", a.categoryText.getText().toString());
    }

    @Test // selecting a movie fills the info panel and the "n / total" counter
    public void selectionFillsInfoPanel() {
        a.channelGrid.getOnItemSelectedListener().onItemSelected(a.channelGrid, null, 1, 1);
        // The counter is 1-based: position 1 of 3 movies reads "2 / 3".
        assertEquals("2 / 3", text(a, R.id.channels_count));
        // The details come from a separate info request, so the test waits for the genre before
        // reading the other fields.
        waitUntil(() -> text(a, R.id.genre).equals("Action"));
        assertEquals("Steel Horizon", text(a, R.id.movie_name_is));
        assertEquals("Ana Ruiz", text(a, R.id.director));
        assertEquals(3.5f, ((RatingBar) a.findViewById(R.id.rating_bar)).getRating(), 0.1f);
    }

    @Test // click opens the details with the trailer; Play records it and plays it; the return marks favourites
    public void detailsPlayAndReturnRefreshesFavourites() {
        click(a.channelGrid, 0);
        // The detail screen is started for a result only after its data is ready, so the test
        // waits for the intent to appear.
        waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(7274, opened.requestCode);
        MoviesVivaDramaDetailActivity detail = Robolectric.buildActivity(MoviesVivaDramaDetailActivity.class, opened.intent).setup().get();
        com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView trailer = detail.findViewById(R.id.youtube_trailer);
        // The trailer id is set on the player view asynchronously once the details load.
        waitUntil(() -> "trl302".equals(trailer.videoId));
        detail.findViewById(R.id.detail_fav).performClick();
        detail.findViewById(R.id.detail_play).performClick();
        ExoMoviesPlayerActivity player = Robolectric.buildActivity(ExoMoviesPlayerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("http://iptv.example/movie/demo/demo/302.mkv", player.player.source.uri.toString());
        // Delivering RESULT_OK makes the grid screen reload favourites. Index 1 is History, which
        // then lists the movie just played.
        shadowOf(a).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(AppState.favoriteIds.contains("302"));
        click(a.categoryList, 1);
        assertEquals(List.of("302"), ids(a.items));
    }

    @Test // MENU search on a screen whose streams request was refused searches the movies loaded before
    public void searchWithoutStreamsAnswer() {
        // With this password the streams request is refused, yet the MENU search still finds 301
        // among the movies loaded before. The counter shows "1 / 1".
        AppConfig.password = "refused";
        MoviesOneActivity refused = Robolectric.buildActivity(MoviesOneActivity.class).setup().get();
        search(refused, "Steel");
        assertEquals(List.of("301"), ids(refused.items));
        assertEquals("1 / 1", text(refused, R.id.channels_count));
    }

    @Test // BACK in the grid goes back to the categories; BACK there finishes
    public void backInGridReturnsToCategories() {
        // A visible info layout and a focused grid put the screen in the grid. The first BACK only
        // hides the layout, and the second finishes the activity.
        a.groupInfoLayout.setVisibility(View.VISIBLE);
        a.channelGrid.requestFocus();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.groupInfoLayout.getVisibility());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }
}
