/*
 * Keeps lists of items as JSON arrays in a private SharedPreferences file, one string per key.
 * Every operation reads the whole list with getAll and writes it back whole with save. Subclasses
 * supply the JSON conversion and the id that add, remove and contains compare. add removes any
 * item with the same id first, so ids stay unique within a key.
 */
package database;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Vector;

/** Items kept on the device as JSON, one list per server key (AppConfig.baseUrl), in the order they were added. */
public abstract class ItemStore<T> {
    public final SharedPreferences preferences;

    protected ItemStore(Context context, String file) {
        this.preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    protected abstract T fromJson(JSONObject obj) throws JSONException;

    protected abstract JSONObject toJson(T item) throws JSONException;

    protected abstract String id(T item);

    public Vector<T> getAll(String key) {
        Vector<T> items = new Vector<>();
        try {
            // A key never written reads as "[]", which gives an empty Vector.
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                items.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // On a parse failure, the items read so far are still returned.
            e.printStackTrace();
        }
        return items;
    }

    public boolean contains(String id, String key) {
        for (T item : getAll(key)) {
            // The id of every stored item must be non-null for equals to be called on it.
            if (id(item).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the item at the end; one already there moves to the end. */
    public void add(T item, String key) {
        // Removing first keeps one entry per id. Adding b to [a, b, c] gives [a, c, b].
        Vector<T> items = without(item, key);
        items.add(item);
        save(items, key);
    }

    public void remove(T item, String key) {
        save(without(item, key), key);
    }

    /** The stored items less the one with item's id. */
    private Vector<T> without(T item, String key) {
        Vector<T> items = getAll(key);
        for (Iterator<T> it = items.iterator(); it.hasNext(); ) {
            // Every item with a matching id is removed, not only the first.
            if (id(it.next()).equals(id(item))) {
                it.remove();
            }
        }
        return items;
    }

    private void save(Vector<T> items, String key) {
        JSONArray array = new JSONArray();
        try {
            for (T item : items) {
                array.put(toJson(item));
            }
        } catch (JSONException e) {
            // A failed conversion stops the loop, so only the items before it are saved and the
            // rest are dropped.
            e.printStackTrace();
        }
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a getAll right after already sees the new list.
        preferences.edit().putString(key, array.toString()).apply();
    }
}
