/*
 * Lists live streams in a ListView with a "(position / count)" counter and opens a search dialog
 * on MENU. onCreate first posts get_live_categories, and AdultChannelsLoadListener handles that
 * answer. loadLiveStreams posts whatever requestParams holds, so requestParams must be set before
 * it runs. The answer refills searchResults in place, which the ChannelAdapter wraps.
 */
package com.daldelor.magictv;

import com.android.volley.Response;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapters.ChannelAdapter;
import app.listeners.AdultChannelsLoadListener;
import app.listeners.ChannelItem;
import app.listeners.SearchDialogClickListener;

/** The streams of the server's adult category, with a "(1 / N)" counter; MENU searches. */
public class AdultActivity extends Activity {
    public HashMap<String, String> requestParams;
    /**
     * The list is final and shared with channelAdapter. It is refilled in place so
     * notifyDataSetChanged shows the new items.
     */
    public final List<ChannelItem> searchResults = new ArrayList<>();
    public ChannelAdapter channelAdapter;
    public int currentPosition;
    public int resultCount;
    public TextView positionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adult);
        positionText = findViewById(R.id.position_text);
        channelAdapter = new ChannelAdapter(this, searchResults);
        ((ListView) findViewById(R.id.chan_list)).setAdapter(channelAdapter);
        // Errors from this request are only passed to VolleyErrorLogger, so the list stays empty
        // on failure.
        SplashActivity.post(this, SplashActivity.params("get_live_categories"), new AdultChannelsLoadListener(this), new VolleyErrorLogger());
    }

    /**
     * Static, taking the activity, so the anonymous listener below reaches the screen only through
     * this parameter.
     */
    public static void loadLiveStreams(final AdultActivity activity) {
        SplashActivity.post(activity, activity.requestParams, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    // A non-array answer throws here, before the clear, so the previous results
                    // stay.
                    JSONArray array = new JSONArray((String) response);
                    activity.searchResults.clear();
                    for (int i = 0; i < array.length(); i++) {
                        activity.searchResults.add(ChannelItem.fromJson(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a parse error, so the counter reflects whatever the list
                // then holds.
                activity.channelAdapter.notifyDataSetChanged();
                // The counter restarts at 1; for example, 25 streams show "(1 / 25)".
                activity.currentPosition = 1;
                activity.resultCount = activity.searchResults.size();
                activity.positionText.setText("(" + activity.currentPosition + " / " + activity.resultCount + ")");
            }
        }, new VolleyErrorLogger());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only MENU is handled here; every other key gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, event);
        }
        // A new search dialog is built on each MENU press.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.live_mobile_search_dialog);
        EditText searchText = dialog.findViewById(R.id.search_et);
        dialog.findViewById(R.id.search_ok_button).setOnClickListener(new SearchDialogClickListener(this, searchText, dialog));
        dialog.findViewById(R.id.search_cancel_button).setOnClickListener(new CloseSearchDialogListener(dialog));
        dialog.show();
        // Returning true consumes MENU so the default handling does not also run.
        return true;
    }
}
