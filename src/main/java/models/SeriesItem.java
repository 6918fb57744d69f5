/*
 * Maps one series' JSON object to fields and back. fromJson requires series_id and name and reads
 * the rest as optional text.
 */
package models;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** A series of the account's server (get_series); toJson keeps it on the device (favourites, history). */
public class SeriesItem {
    public String seriesId;
    public String name;
    public String imageUrl;
    public String youtubeUrl;
    public String releaseDate;
    public String rating;
    /** last_modified as "MM-dd-yyyy HH:mm:ss", the form the date comparators parse; null when unknown. */
    public String airDate;

    public static SeriesItem fromJson(JSONObject obj, Calendar calendar) throws JSONException {
        SeriesItem item = new SeriesItem();
        item.seriesId = obj.getString("series_id");
        item.name = obj.getString("name");
        item.imageUrl = obj.optString("cover");
        item.youtubeUrl = obj.optString("youtube_trailer");
        item.releaseDate = obj.optString("releaseDate");
        item.rating = obj.optString("rating");
        // A stored air_date is kept unless last_modified can be parsed below, in which case that
        // value replaces it.
        item.airDate = obj.has("air_date") ? obj.getString("air_date") : null;
        try {
            // last_modified is epoch seconds, so "60" becomes 60000 ms. The caller's calendar is
            // left set to this time, and formatting uses the device's default zone.
            calendar.setTimeInMillis(Long.parseLong(obj.getString("last_modified")) * 1000);
            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.ENGLISH);
            item.airDate = format.format(calendar.getTime());
        } catch (JSONException | NumberFormatException e) {
            // no last_modified: the date stays as stored, or unknown
        }
        return item;
    }

    /**
     * putOpt drops a null airDate. Because no last_modified is written, parsing this output again
     * keeps the formatted air_date as it is.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("series_id", seriesId).put("name", name).put("cover", imageUrl)
                .put("youtube_trailer", youtubeUrl).put("releaseDate", releaseDate).put("rating", rating)
                .putOpt("air_date", airDate);
    }
}
