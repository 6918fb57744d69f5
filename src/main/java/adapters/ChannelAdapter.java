/*
 * Shows a list of ChannelItem as text rows in category_row's label view. It reads the given list
 * directly, so changes to that list show once the adapter is told its data changed.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.listeners.ChannelItem;
import com.daldelor.magictv.R;

/** The channel list of the live screens: the channel's name a row (an empty row for a favourite no longer loaded). */
public class ChannelAdapter extends BaseAdapter {
    public final Context context;
    public final List<ChannelItem> channels;

    public ChannelAdapter(Context context, List<ChannelItem> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id does not stay with a channel when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_row, parent, false);
        }
        ChannelItem channel = channels.get(position);
        ((TextView) convertView.findViewById(R.id.label)).setText(channel == null ? "" : channel.name);
        return convertView;
    }
}
