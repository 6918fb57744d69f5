/*
 * Builds a category from its JSON object. category_id and category_name are required, and
 * getString throws JSONException when either is absent. The channels list starts empty, and
 * fromJson leaves it empty.
 */
package models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.ChannelItem;

/** A category of the account's server: live, movies or series. Live ones also hold their channels. */
public class CategoryItem {
    public String categoryId;
    public String categoryName;
    public List<ChannelItem> channels = new ArrayList<>();

    public static CategoryItem fromJson(JSONObject obj) throws JSONException {
        CategoryItem item = new CategoryItem();
        item.categoryId = obj.getString("category_id");
        item.categoryName = obj.getString("category_name");
        return item;
    }
}
