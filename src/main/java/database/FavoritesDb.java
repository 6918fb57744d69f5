/*
 * An ItemStore of SeriesItem kept in the "series_favorites" preferences file, identified by
 * seriesId. The package-private constructor lets HistoryDb reuse the same conversion with another
 * file.
 */
package database;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

import models.SeriesItem;

/** Favourite series kept on the device, one list per server key. */
public class FavoritesDb extends ItemStore<SeriesItem> {
    public FavoritesDb(Context context) {
        this(context, "series_favorites");
    }

    FavoritesDb(Context context, String file) {
        super(context, file);
    }

    @Override
    protected SeriesItem fromJson(JSONObject obj) throws JSONException {
        // Each stored item is read with a new Calendar holding the current time.
        return SeriesItem.fromJson(obj, Calendar.getInstance());
    }

    @Override
    protected JSONObject toJson(SeriesItem item) throws JSONException {
        return item.toJson();
    }

    @Override
    protected String id(SeriesItem item) {
        return item.seriesId;
    }
}
