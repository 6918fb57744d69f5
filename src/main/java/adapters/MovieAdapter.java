/*
 * Binds Movie objects to PosterAdapter's grid cell: name is the caption, id is checked against the
 * favourite ids, and streamIcon is the poster URL.
 */
package adapters;

import android.content.Context;

import java.util.Vector;

import models.Movie;

/** The movie screens' poster grid. */
public class MovieAdapter extends PosterAdapter<Movie> {
    public MovieAdapter(Context context, int layout, Vector<Movie> movies) {
        super(context, layout, movies);
    }

    @Override
    String name(Movie movie) {
        return movie.name;
    }

    @Override
    String id(Movie movie) {
        return movie.id;
    }

    @Override
    String image(Movie movie) {
        return movie.streamIcon;
    }
}
