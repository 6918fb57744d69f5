/*
 * Movie entry built from one JSON object of a portal's video listing, adding details such as
 * director, cast, year and rating to the inherited ChannelItem fields. Unless the listing title is
 * "All", parse looks up the movie's category with Category.getById and appends the movie to that
 * category's items, so Category.fromJson must already have run for the matching ids. Optional
 * details default to empty strings.
 */
package app.listeners;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MovieItem extends ChannelItem {
    public int hasFiles;
    public String movieId;
    public String protocol;
    public String added = "";
    public String director = "";
    public String actors = "";
    public String time = "";
    public String year = "";
    public String age = "";
    public String rating = "";
    public String label;

    /**
     * Never returns null. If a required key such as "id", "cmd", "name", "description",
     * "screenshot_uri", "censored" or "protocol" is missing, the exception is printed and the
     * partly filled item is returned.
     */
    public static MovieItem parse(JSONObject obj, String baseUrl, String categoryTitle) {
        MovieItem item = new MovieItem();
        try {
            item.movieId = obj.getString("id");
            String cmd = obj.getString("cmd");
            // The stream address follows the first space of "cmd".
            int space_pos = cmd.indexOf(" ");
            if (space_pos > 0) {
                cmd = cmd.substring(space_pos + 1);
            }
            item.streamUrl = cmd;
            if (obj.has("category_id")) {
                item.categoryId = obj.getString("category_id");
            } else {
                item.categoryId = obj.getString("genre_id");
            }
            item.name = obj.getString("name");
            item.description = obj.getString("description");
            String uri = obj.getString("screenshot_uri");
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                item.imageUrl = uri;
            } else {
                item.imageUrl = PortalConfig.scheme + "://" + baseUrl + uri;
            }
            item.itemId = obj.getString("id");
            if (obj.has("director")) {
                item.director = obj.getString("director");
            }
            if (obj.has("actors")) {
                item.actors = obj.getString("actors");
            }
            if (obj.has("age")) {
                item.age = obj.getString("age");
            }
            if (obj.has("year")) {
                item.year = obj.getString("year");
            }
            if (obj.has("time")) {
                item.time = obj.getString("time");
            }
            // The IMDb rating wins when both ratings are present; with neither, rating stays
            // empty.
            if (obj.has("rating_imdb")) {
                item.rating = obj.getString("rating_imdb");
            } else if (obj.has("tmdb_rating")) {
                item.rating = obj.getString("tmdb_rating");
            }
            if (obj.has("rating_mpaa")) {
                obj.getString("rating_mpaa");
            }
            if (obj.has("added")) {
                item.added = obj.getString("added");
            }
            if (obj.has("has_files")) {
                item.hasFiles = obj.getInt("has_files");
            }
            if (obj.has("series")) {
                try {
                    ArrayList<String> seriesList = new ArrayList<>();
                    JSONArray seriesArray = obj.getJSONArray("series");
                    for (int i = seriesArray.length() - 1; i >= 0; i--) {
                        seriesList.add(seriesArray.getString(i));
                    }
                } catch (JSONException e) {
                }
            }
            // "censored" is read as a string and parsed, so a non-numeric value throws and ends
            // parsing before protocol and category are set.
            if (Integer.parseInt(obj.getString("censored")) == 1) {
                item.locked = true;
            } else {
                item.locked = false;
            }
            item.protocol = obj.getString("protocol").trim();
            // The check ignores case, so "all" also skips registration; movies whose category id
            // is unknown are left without a category name.
            if (!categoryTitle.equalsIgnoreCase("All")) {
                Category cat = Category.getById(item.categoryId);
                if (cat != null) {
                    item.categoryName = cat.title;
                    cat.addItem(item);
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return item;
    }

    public MovieItem() {
        new ArrayList<>();
        label = "";
    }
}
