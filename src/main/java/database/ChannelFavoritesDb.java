package database;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Vector;

import app.listeners.ChannelItem;

/** The favourite channels of the player screens, one list per server (key), kept as channel JSON. */
public class ChannelFavoritesDb {
    public final SharedPreferences preferences;

    public ChannelFavoritesDb(Context context) {
        this.preferences = context.getSharedPreferences("channel_favorites", Context.MODE_PRIVATE);
    }

    public Vector<ChannelItem> getAll(String key) {
        Vector<ChannelItem> channels = new Vector<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                channels.add(ChannelItem.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channels;
    }

    public boolean contains(String channelId, String key) {
        for (ChannelItem channel : getAll(key)) {
            if (channel.channelId.equals(channelId)) {
                return true;
            }
        }
        return false;
    }

    public void add(ChannelItem channel, String key) {
        if (!contains(channel.channelId, key)) {
            Vector<ChannelItem> channels = getAll(key);
            channels.add(channel);
            save(channels, key);
        }
    }

    public void remove(ChannelItem channel, String key) {
        Vector<ChannelItem> channels = getAll(key);
        channels.removeIf(c -> c.channelId.equals(channel.channelId));
        save(channels, key);
    }

    private void save(Vector<ChannelItem> channels, String key) {
        JSONArray array = new JSONArray();
        try {
            for (ChannelItem channel : channels) {
                array.put(channel.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        preferences.edit().putString(key, array.toString()).apply();
    }
}
