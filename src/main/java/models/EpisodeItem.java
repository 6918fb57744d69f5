/*
 * Reads an episode from its JSON object. id, container_extension and episode_num are required and
 * make fromJson throw JSONException when absent, while a missing title becomes the empty string.
 * toString then joins number and title, so episode_num "3" with no title prints "3. ".
 */
package models;

import org.json.JSONException;
import org.json.JSONObject;

/** One episode of a season (get_series_info "episodes"). */
public class EpisodeItem {
    public String episodeId;
    public String containerExtension;
    /** The episode's number in its season (episode_num). */
    public String episodeKey;
    public String title;

    public static EpisodeItem fromJson(JSONObject obj) throws JSONException {
        EpisodeItem item = new EpisodeItem();
        item.episodeId = obj.getString("id");
        item.containerExtension = obj.getString("container_extension");
        item.episodeKey = obj.getString("episode_num");
        item.title = obj.optString("title");
        return item;
    }

    /** The row text of the episode lists. */
    @Override
    public String toString() {
        return episodeKey + ". " + title;
    }
}
