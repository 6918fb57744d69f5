/*
 * An ItemStore of ChannelItem kept in the "channel_favorites" preferences file. It converts items
 * with ChannelItem's JSON methods and identifies channels by channelId. Adding a channel whose
 * channelId is already stored therefore moves it to the end instead of listing it twice.
 */
package database;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.ChannelItem;

/** The favourite channels of the player screens, one list per server key. */
public class ChannelFavoritesDb extends ItemStore<ChannelItem> {
    public ChannelFavoritesDb(Context context) {
        super(context, "channel_favorites");
    }

    @Override
    protected ChannelItem fromJson(JSONObject obj) throws JSONException {
        return ChannelItem.fromJson(obj);
    }

    @Override
    protected JSONObject toJson(ChannelItem channel) throws JSONException {
        return channel.toJson();
    }

    @Override
    protected String id(ChannelItem channel) {
        // Identity is channelId, not the itemId used for guide requests.
        return channel.channelId;
    }
}
