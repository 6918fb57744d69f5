/*
 * Models a channel that is built from a player API JSON object. toJson writes back the same
 * fields, so a channel can be stored as text and rebuilt with parse. Building one also derives its
 * stream URL from the account in AppConfig, so AppConfig must be filled first.
 */
package app.listeners;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** A live channel (and, through MovieItem, a portal item): what the live screens list and play. */
public class ChannelItem implements Serializable {
    /** Every loaded live channel by its name, the key favourites are stored under. */
    public static final Map<String, ChannelItem> channelsById = new HashMap<>();

    public String streamUrl;
    public String categoryId;
    public String name;
    public String description;
    public String imageUrl = "";
    public String itemId;
    public String categoryName;
    public String channelId;
    public boolean locked;

    /** A live stream of the player API: stream_id, num, name, stream_icon, category_id. */
    public static ChannelItem fromJson(JSONObject obj) throws JSONException {
        ChannelItem item = new ChannelItem();
        item.itemId = obj.getString("stream_id");
        // A stream without num takes its stream_id as its channel number.
        item.channelId = obj.optString("num", item.itemId);
        item.name = obj.getString("name");
        item.imageUrl = obj.optString("stream_icon", "");
        item.categoryId = obj.optString("category_id");
        item.streamUrl = AppConfig.baseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + item.itemId;
        return item;
    }

    /** A channel from its JSON text, or null when the text is not one. */
    public static ChannelItem parse(String text) {
        try {
            return fromJson(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The JSON fromJson reads back: how favourites and queued guide loads keep a channel. */
    public JSONObject toJson() throws JSONException {
        // Only the five API fields are written. streamUrl is rebuilt when the text is read back,
        // and description, categoryName and locked are not kept.
        return new JSONObject().put("stream_id", itemId).put("num", channelId).put("name", name)
                .put("stream_icon", imageUrl).put("category_id", categoryId);
    }
}
