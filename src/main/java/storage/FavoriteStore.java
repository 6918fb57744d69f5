package storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Calendar;
import java.util.Vector;

import models.Movie;

/** Favourite movies kept on the device, per server (the key), in the order they were added. */
public class FavoriteStore {
    public final SharedPreferences preferences;

    public FavoriteStore(Context context) {
        this(context, "movie_favorites");
    }

    protected FavoriteStore(Context context, String file) {
        preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public Vector<Movie> getAll(String key) {
        Vector<Movie> movies = new Vector<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                movies.add(Movie.fromJson(array.getJSONObject(i), Calendar.getInstance()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return movies;
    }

    public boolean contains(String id, String key) {
        for (Movie movie : getAll(key)) {
            if (movie.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the movie at the end; one already there moves to the end. */
    public void add(Movie movie, String key) {
        Vector<Movie> movies = getAll(key);
        movies.removeIf(m -> m.id.equals(movie.id));
        movies.add(movie);
        save(movies, key);
    }

    public void remove(Movie movie, String key) {
        Vector<Movie> movies = getAll(key);
        movies.removeIf(m -> m.id.equals(movie.id));
        save(movies, key);
    }

    private void save(Vector<Movie> movies, String key) {
        JSONArray array = new JSONArray();
        try {
            for (Movie movie : movies) {
                array.put(movie.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        preferences.edit().putString(key, array.toString()).apply();
    }
}
