/*
 * Binds SeriesItem objects to PosterAdapter's grid cell: name is the caption, seriesId is matched
 * against the favourite ids, and imageUrl is the poster URL.
 */
package adapters;

import android.content.Context;

import java.util.Vector;

import models.SeriesItem;

/** The series screens' poster grid. */
public class SeriesAdapter extends PosterAdapter<SeriesItem> {
    public SeriesAdapter(Context context, int layout, Vector<SeriesItem> items) {
        super(context, layout, items);
    }

    @Override
    String name(SeriesItem item) {
        return item.name;
    }

    @Override
    String id(SeriesItem item) {
        return item.seriesId;
    }

    @Override
    String image(SeriesItem item) {
        return item.imageUrl;
    }
}
