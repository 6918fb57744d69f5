/*
 * Maps one movie's JSON object to fields and back. fromJson requires stream_id and name. Absent
 * optional keys read as empty text, as 0 for added, and as "mp4" for container_extension. toJson
 * writes the same keys that fromJson reads, so a stored copy parsed again gives the same field
 * values.
 */
package models;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/** A movie of the account's server (get_vod_streams). toJson gives back the fields fromJson reads, for the stores. */
public class Movie {
    public String id;
    public String name;
    public String streamIcon;
    public String rating;
    /** When the server added it, epoch seconds. */
    public long added;
    public String categoryId;
    public String containerExtension;

    public static Movie fromJson(JSONObject obj, Calendar calendar) throws JSONException {
        Movie movie = new Movie();
        movie.id = obj.getString("stream_id");
        movie.name = obj.getString("name");
        movie.streamIcon = obj.optString("stream_icon");
        movie.rating = obj.optString("rating");
        movie.added = obj.optLong("added");
        movie.categoryId = obj.optString("category_id");
        movie.containerExtension = obj.optString("container_extension", "mp4");
        return movie;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("stream_id", id).put("name", name).put("stream_icon", streamIcon).put("rating", rating)
                .put("added", added).put("category_id", categoryId).put("container_extension", containerExtension);
    }
}
