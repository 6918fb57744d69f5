/*
 * Plugs movies into ItemStore under the file name movie_favorites. The overrides convert through
 * Movie.fromJson and Movie.toJson, and id returns the movie's stream id. The protected constructor
 * lets a subclass keep these conversions with another file name.
 */
package storage;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

import database.ItemStore;
import models.Movie;

/** Favourite movies kept on the device, one list per server key. */
public class FavoriteStore extends ItemStore<Movie> {
    public FavoriteStore(Context context) {
        this(context, "movie_favorites");
    }

    protected FavoriteStore(Context context, String file) {
        super(context, file);
    }

    @Override
    protected Movie fromJson(JSONObject obj) throws JSONException {
        return Movie.fromJson(obj, Calendar.getInstance());
    }

    @Override
    protected JSONObject toJson(Movie movie) throws JSONException {
        return movie.toJson();
    }

    @Override
    protected String id(Movie movie) {
        return movie.id;
    }
}
