/*
 * Builds grid cells for any item type. Subclasses say how to get an item's name, id and image URL,
 * and getView fills a cell from them. Cells are inflated from the layout passed in, which must
 * hold cell_name, cell_fav and cell_image views. The favourite mark reads AppState.favoriteIds
 * only when a row is bound, so a change to the favourites shows once rows are rebound.
 */
package adapters;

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
import com.bumptech.glide.Glide;

/** The poster grid of the movie and series screens over the screen's own list: poster, name, and a mark on favourites. */
public abstract class PosterAdapter<T> extends BaseAdapter {
    public final Context context;
    public final int layout;
    public final Vector<T> items;

    public PosterAdapter(Context context, int layout, Vector<T> items) {
        this.context = context;
        this.layout = layout;
        this.items = items;
    }

    abstract String name(T item);

    /**
     * Compared with AppState.favoriteIds to decide whether the favourite mark shows.
     */
    abstract String id(T item);

    abstract String image(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
        T item = items.get(position);
        ((TextView) convertView.findViewById(R.id.cell_name)).setText(name(item));
        convertView.findViewById(R.id.cell_fav).setVisibility(AppState.favoriteIds.contains(id(item)) ? View.VISIBLE : View.GONE);
        ImageView image = convertView.findViewById(R.id.cell_image);
        // A recycled cell still shows its former poster. Clearing it first keeps a cell with no
        // image, or whose load is still running, from showing another item's picture.
        image.setImageDrawable(null);
        // A null or empty URL loads nothing and leaves the cell blank.
        if (image(item) != null && !image(item).isEmpty()) {
            Glide.with(context).load(image(item)).into(image);
        }
        return convertView;
    }
}
