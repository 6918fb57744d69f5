/*
 * Parses one portal JSON item with `MovieItem.parse` and checks how its fields are cleaned and
 * that it is attached to the genre of the given title. `Category` keeps static caches keyed by id
 * and title that `fromJson` fills. `parse` finds the genre through them and `clearCaches` empties
 * them.
 */
package com.daldelor.magictv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import app.listeners.Category;
import app.listeners.MovieItem;

/** A portal item parsed and attached to its genre; the genre caches. */
public class Live2PortalTest {

    /**
     * Builds an item whose `cmd` has a word before the URL, whose screenshot path is relative and
     * whose protocol has surrounding spaces. The asserts then show that `parse` keeps only the
     * URL, prefixes the host to the image path and trims the protocol.
     */
    private static JSONObject item(String id) throws Exception {
        return new JSONObject().put("id", id).put("name", "Steel Horizon").put("description", "A pilot.")
                .put("cmd", "ffmpeg http://portal.example/s/" + id + ".ts").put("genre_id", "7")
                .put("screenshot_uri", "/shots/" + id + ".jpg").put("tmdb_rating", "7.1").put("censored", "1").put("protocol", " http ");
    }

    @Test
    public void itemParsedAndAttachedToItsGenre() throws Exception {
        // The caches are static and survive across tests, so they are emptied first.
        Category.clearCaches();
        Category genre = Category.fromJson(new JSONObject().put("id", "7").put("title", "Action"));
        assertSame(genre, Category.getByTitle("Action"));
        assertEquals("Action", genre.alias);

        MovieItem item = MovieItem.parse(item("55"), "portal.example", "Action");
        assertEquals("http://portal.example/s/55.ts", item.streamUrl);
        assertEquals("http://portal.example/shots/55.jpg", item.imageUrl);
        assertEquals("7.1", item.rating);
        assertEquals("http", item.protocol);
        assertTrue(item.locked);
        assertEquals("Action", item.categoryName);
        assertSame(item, genre.items.get(0));

        // An item parsed for the category "All" is not added to genre 7, so that genre still holds
        // one item.
        MovieItem.parse(item("56"), "portal.example", "All");
        assertEquals(1, genre.items.size());

        Category.clearCaches();
        assertNull(Category.getById("7"));
        // A category JSON with no title gives null and is not cached under its id either.
        assertNull(Category.fromJson(new JSONObject().put("id", "8")));
        assertNull(Category.getById("8"));
    }
}
