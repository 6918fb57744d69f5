/*
 * Keeps lists of distinct strings in a private SharedPreferences file, one JSON array string per
 * table key. addEntry and removeEntry each read the whole list through getValues, change it in
 * memory and write the full array back with apply.
 */
package database;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Vector;

/** Lists of strings kept on the device, one list a table, in the order they were added. */
public class SeriesPreferencesDb {
    public final SharedPreferences preferences;

    public SeriesPreferencesDb(Context context) {
        this.preferences = context.getSharedPreferences("series_preferences", Context.MODE_PRIVATE);
    }

    public Vector<String> getValues(String table) {
        Vector<String> values = new Vector<>();
        try {
            // A table never written reads as "[]", which gives an empty list.
            JSONArray array = new JSONArray(preferences.getString(table, "[]"));
            for (int i = 0; i < array.length(); i++) {
                values.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }

    public void addEntry(String value, String table) {
        Vector<String> values = getValues(table);
        if (!values.contains(value)) {
            values.add(value);
            preferences.edit().putString(table, new JSONArray(values).toString()).apply();
        }
    }

    public void removeEntry(String value, String table) {
        Vector<String> values = getValues(table);
        // Removes only the first equal element, and nothing is written when the value was absent.
        if (values.remove(value)) {
            preferences.edit().putString(table, new JSONArray(values).toString()).apply();
        }
    }
}
