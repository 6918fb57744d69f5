/*
 * Parses one category entry and records it in the shared static nameMap.
 */
package models;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category entry of the panel's order list (adminx/api.php): the name it is shown under, its
 * place and whether it is enabled. fromJson records the shown name → server category name in
 * nameMap, which the screens use to find the server category of a shown row.
 */
public class SavedCategory {
    /**
     * Never cleared here: each fromJson adds or overwrites the entry for its shown name, so a
     * later entry with the same name wins.
     */
    public static final Map<String, String> nameMap = new HashMap<>();

    public String name;
    public String realName;
    public int enabled;
    public int order;

    public static SavedCategory fromJson(JSONObject obj) throws JSONException {
        SavedCategory category = new SavedCategory();
        category.name = obj.getString("name");
        // Defaults when keys are absent: real_name falls back to name, enabled to 1 and order to
        // 0.
        category.realName = obj.optString("real_name", category.name);
        category.enabled = obj.optInt("enabled", 1);
        category.order = obj.optInt("order", 0);
        nameMap.put(category.name, category.realName);
        return category;
    }
}
