package database;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Calendar;
import java.util.Vector;

import models.SeriesItem;

/** Favourite series kept on the device, one list per server key (AppConfig.baseUrl), in the order they were added. */
public class FavoritesDb {
    public final SharedPreferences preferences;

    public FavoritesDb(Context context) {
        this(context, "series_favorites");
    }

    FavoritesDb(Context context, String file) {
        this.preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public Vector<SeriesItem> getAll(String key) {
        Vector<SeriesItem> items = new Vector<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                items.add(SeriesItem.fromJson(array.getJSONObject(i), Calendar.getInstance()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public boolean contains(String seriesId, String key) {
        for (SeriesItem item : getAll(key)) {
            if (item.seriesId.equals(seriesId)) {
                return true;
            }
        }
        return false;
    }

    public void add(SeriesItem item, String key) {
        if (!contains(item.seriesId, key)) {
            Vector<SeriesItem> items = getAll(key);
            items.add(item);
            save(items, key);
        }
    }

    public void remove(SeriesItem item, String key) {
        Vector<SeriesItem> items = getAll(key);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).seriesId.equals(item.seriesId)) {
                items.remove(i);
            }
        }
        save(items, key);
    }

    private void save(Vector<SeriesItem> items, String key) {
        JSONArray array = new JSONArray();
        try {
            for (SeriesItem item : items) {
                array.put(item.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        preferences.edit().putString(key, array.toString()).apply();
    }
}
