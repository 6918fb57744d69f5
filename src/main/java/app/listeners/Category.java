/*
 * Holds a named category with a vector of movie items, plus two static lookup maps filled as
 * categories are parsed from JSON. fromJson registers each parsed category by title and by id, so
 * getByTitle and getById find only categories parsed since the last clearCaches call.
 * MovieItem.parse uses getById to attach movies to their category.
 */
package app.listeners;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

public final class Category extends SeriesTitleComparator {
    /**
     * Shared by all instances; a later category with the same title replaces the earlier entry,
     * and idCache behaves the same way for ids.
     */
    public static HashMap titleCache = new HashMap();
    public static HashMap idCache = new HashMap();
    public boolean checked;
    public Vector<MovieItem> items = new Vector<>();

    public Category() {
    }

    public Category(String title, String alias) {
        this.title = title;
        this.alias = alias;
        this.position = 0;
    }

    // Builds the catch-all "All" category; the arguments are not used.
    public Category(String id, String title, String alias, int blank) {
        this.id = "*";
        this.title = "All";
        this.alias = "All";
        this.position = 0;
    }

    public final void setFields(String id, String title, String alias) {
        this.id = id;
        this.title = title;
        this.alias = alias;
    }

    public final void addItem(MovieItem channelItem) {
        this.items.add(channelItem);
    }

    public final void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
    }

    public static void clearCaches() {
        titleCache.clear();
        idCache.clear();
    }

    /**
     * Returns null when "id" or "title" is missing, and then neither cache is touched. A missing
     * alias falls back to the title, for example {"id":"5","title":"News"} gives alias "News".
     */
    public static Category fromJson(JSONObject obj) {
        Category cat = new Category();
        try {
            cat.id = obj.getString("id");
            cat.title = obj.getString("title");
            if (obj.has("alias")) {
                cat.alias = obj.getString("alias");
            } else {
                cat.alias = cat.title;
            }
            titleCache.put(cat.title, cat);
            idCache.put(cat.id, cat);
            return cat;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Category getByTitle(String title) {
        return (Category) titleCache.get(title);
    }

    public static Category getById(String id) {
        return (Category) idCache.get(id);
    }
}
