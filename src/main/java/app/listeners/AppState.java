/*
 * Keeps the loaded lists and the current selection in static fields that all screens share. The
 * setters replace a list's contents rather than the list itself, so the final vectors keep their
 * identity. init resets only the favourite ids, the seasons and the two selections; the loaded
 * lists survive it.
 */
package app.listeners;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import models.CategoryItem;
import models.Movie;
import models.SeasonGroup;
import models.SeriesItem;

/** What the screens load and share while the app runs. */
public final class AppState {
    /** The categories of the section last loaded: live (by Splash and Live TV), movies or series. */
    public static final Vector<CategoryItem> categories = new Vector<>();
    /** Every live channel, for the live search. */
    public static final Vector<ChannelItem> allChannels = new Vector<>();
    /** A copy of the movies last listed, for the search. */
    public static final Vector<Movie> movies = new Vector<>();
    /** A copy of the series last listed, for the search. */
    public static final Vector<SeriesItem> allSeries = new Vector<>();
    /** Ids of the favourites of the movie or series screen that is open. */
    public static final Vector<String> favoriteIds = new Vector<>();
    /** The seasons of the series whose details are open, by season number. */
    public static final Map<Integer, SeasonGroup> seasonsByNumber = new HashMap<>();
    public static Movie selectedMovie;
    /** The series whose details are open. */
    public static SeriesItem currentSeries;

    public static void init() {
        favoriteIds.clear();
        seasonsByNumber.clear();
        selectedMovie = null;
        currentSeries = null;
    }

    /** The category with this name, or with this id; null when there is none. */
    public static CategoryItem findCategory(String nameOrId) {
        // Names are tried across the whole list before any id, so a category whose name equals
        // another's id is found by name.
        for (CategoryItem category : categories) {
            if (category.categoryName.equals(nameOrId)) {
                return category;
            }
        }
        for (CategoryItem category : categories) {
            if (category.categoryId.equals(nameOrId)) {
                return category;
            }
        }
        return null;
    }

    /** Live rows: "Favourite", then the categories; row r is categories.get(r - 1). */
    public static List<String> getCategoryNames() {
        // Example: categories A and B give [Favourite, A, B], so a click on row 2 means B, which
        // is categories.get(1).
        List<String> names = new ArrayList<>();
        names.add("Favourite");
        for (CategoryItem category : categories) {
            names.add(category.categoryName);
        }
        return names;
    }

    /** Movie and series rows: "Favourite", "History", then the categories; row r is categories.get(r - 2). */
    public static List<String> getCategories() {
        List<String> names = getCategoryNames();
        // Inserting at index 1 gives, for categories A and B, [Favourite, History, A, B]; row 3 is
        // then B, categories.get(1).
        names.add(1, "History");
        return names;
    }

    public static void setMovies(Vector<Movie> list) {
        // Clearing and then adding copies the items of the given list. Passing movies itself would
        // leave it empty, because it is cleared before the add.
        movies.clear();
        movies.addAll(list);
    }

    public static void setAllSeries(Vector<SeriesItem> list) {
        // Same rule as setMovies: the items are copied in, and passing allSeries itself would
        // empty it.
        allSeries.clear();
        allSeries.addAll(list);
    }

    /** Channels in name order, ignoring case. */
    public static void sortStreams(List<ChannelItem> channels) {
        // Sorts the given list in place. A channel with a null name makes the comparison throw.
        channels.sort(new Comparator<ChannelItem>() {
            @Override
            public int compare(ChannelItem a, ChannelItem b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
    }
}
