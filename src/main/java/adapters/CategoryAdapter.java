/*
 * Binds category names to list rows: ArrayAdapter puts each string of names into category_row's
 * label view, and the names field holds the same list the adapter reads.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import com.daldelor.magictv.R;

/** The category list of the live, movie and series screens: one TextView "label" a row. */
public class CategoryAdapter extends ArrayAdapter<String> {
    public final List<String> names;

    public CategoryAdapter(Context context, List<String> names, int mode) {
        super(context, R.layout.category_row, R.id.label, names);
        this.names = names;
    }
}
