package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.daldelor.magictv.R;

/** The category list of the live, movie and series screens: one TextView "label" a row. */
public class CategoryAdapter2 extends BaseAdapter {
    public final Context context;
    public final List<String> names;
    /** The screen's style: 1 live, 3 phone, 4 TV, 6 tablet. */
    public final int mode;

    public CategoryAdapter2(Context context, List<String> names, int mode) {
        this.context = context;
        this.names = names;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.label)).setText(names.get(position));
        return convertView;
    }
}
