/*
 * Shows a channel's short programme guide. onCreate reads the ChannelItem passed in the intent,
 * puts its name in the header and POSTs a get_short_epg request for its itemId through
 * SplashActivity.post. When the answer arrives, programmes turns the JSON text into "HH:mm title"
 * lines, and those lines fill the list. programmes is static, so the X player also uses it to show
 * the current programme of one channel.
 */
package com.daldelor.magictv;

import com.android.volley.Response;
import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.listeners.ChannelItem;

/** The programme guide (get_short_epg) of the channel in the extra "currentChannelObj". */
public class TvGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_guide);
        // The extra must hold a serialized ChannelItem, and its itemId is sent as the stream_id
        // whose guide is asked for.
        ChannelItem channel = (ChannelItem) getIntent().getSerializableExtra("currentChannelObj");
        ((TextView) findViewById(R.id.guide_channel)).setText(channel.name);
        final ListView list = findViewById(R.id.guide_list);
        HashMap<String, String> params = SplashActivity.params("get_short_epg");
        params.put("stream_id", channel.itemId);
        SplashActivity.post(this, params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Each answer replaces the adapter, so the list shows only the listings of that
                // answer.
                list.setAdapter(new ArrayAdapter<>(TvGuideActivity.this, R.layout.category_row, R.id.label, programmes((String) response)));
            }
        }, new VolleyErrorLogger());
    }

    /** "HH:mm title" of each programme in a get_short_epg answer; none when it is not one. */
    static List<String> programmes(String response) {
        List<String> programmes = new ArrayList<>();
        try {
            // A missing epg_listings or an answer that is not JSON throws here, before anything is
            // added, and the method returns an empty list.
            JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
            for (int i = 0; i < listings.length(); i++) {
                JSONObject programme = listings.getJSONObject(i);
                // Characters 11 to 15 of start are taken, which is the HH:mm part of a "yyyy-MM-dd
                // HH:mm:ss" layout, so start must be at least 16 characters long.
                programmes.add(programme.getString("start").substring(11, 16) + " " + programme.getString("title"));
            }
        } catch (JSONException e) {
            // If one listing fails, the programmes already added are still returned.
            e.printStackTrace();
        }
        return programmes;
    }
}
