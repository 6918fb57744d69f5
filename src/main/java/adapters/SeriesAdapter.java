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
import models.SeriesItem;

/** The series grid: poster, name and the favourite mark (AppState.favoriteIds) on a grid cell layout. */
public class SeriesAdapter extends BaseAdapter {
    public final Context context;
    public final int layoutRes;
    public final Vector<SeriesItem> items;

    public SeriesAdapter(Context context, int layoutRes, Vector<SeriesItem> items) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
    }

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
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        SeriesItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.cell_name)).setText(item.name);
        ImageView image = convertView.findViewById(R.id.cell_image);
        if (item.imageUrl != null && !item.imageUrl.isEmpty()) {
            r0.c_2.c(context).c((Activity) context).n(item.imageUrl).y(image);
        }
        convertView.findViewById(R.id.cell_fav).setVisibility(AppState.favoriteIds.contains(item.seriesId) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
