/*
 * Reuses FavoriteStore's movie conversions and ids, stored under the file name movie_history.
 */
package storage;

import android.content.Context;

/** Movies played, per server, oldest first: the screens show them backwards. */
public class HistoryStore extends FavoriteStore {
    public HistoryStore(Context context) {
        super(context, "movie_history");
    }
}
