/*
 * Works like FavoritesDb but uses the "series_history" file, so re-adding a series moves it to the
 * end.
 */
package database;

import android.content.Context;

/** Series whose episodes were played, one list per server key, oldest first. */
public class HistoryDb extends FavoritesDb {
    public HistoryDb(Context context) {
        super(context, "series_history");
    }
}
