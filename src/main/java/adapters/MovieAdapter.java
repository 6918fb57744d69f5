package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import com.daldelor.magictv.R;

import app.listeners.AppState;
import models.Movie;

/** The poster grid of the movie screens over the screen's own list: poster, name, and a mark on favourites. */
public class MovieAdapter extends BaseAdapter {
    public final Context context;
    public final int layout;
    public final Vector<Movie> movies;

    public MovieAdapter(Context context, int layout, Vector<Movie> movies) {
        this.context = context;
        this.layout = layout;
        this.movies = movies;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        Movie movie = movies.get(position);
        ((TextView) convertView.findViewById(R.id.cell_name)).setText(movie.name);
        convertView.findViewById(R.id.cell_fav).setVisibility(AppState.favoriteIds.contains(movie.id) ? View.VISIBLE : View.GONE);
        ImageView image = convertView.findViewById(R.id.cell_image);
        image.setImageDrawable(null);
        r0.c_2.c(context).c((Activity) context).n(movie.streamIcon).y(image);
        return convertView;
    }
}
