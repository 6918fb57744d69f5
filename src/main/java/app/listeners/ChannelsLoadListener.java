/*
 * Turns a JSON array of streams into ChannelItems for ExoMobileChannelsActivity and sorts them. It
 * binds a new ChannelAdapter to the channel list and starts playing the first stream.
 */
package app.listeners;

import com.android.volley.Response;
import com.daldelor.magictv.ExoMobileChannelsActivity;

import org.json.JSONArray;

import adapters.ChannelAdapter;

public final class ChannelsLoadListener implements Response.Listener {
    public final ExoMobileChannelsActivity activity;
    public ChannelsLoadListener(ExoMobileChannelsActivity activity) { this.activity = activity; }
    @Override public void onResponse(Object o) {
        String response = (String) o;
        // The list is cleared before parsing, so a reload replaces the streams rather than
        // appending to them. Selection and playback both start at index 0, and an empty array
        // leaves nothing playing. Parse errors are only printed.
        try { activity.streams.clear(); JSONArray array = new JSONArray(response); for(int i = 0; i < array.length(); i++) activity.streams.add(ChannelItem.fromJson(array.getJSONObject(i))); AppState.sortStreams(activity.streams); activity.adapter = new ChannelAdapter(activity, activity.streams); activity.adapter.notifyDataSetChanged(); activity.channelList.setAdapter(activity.adapter); activity.channelList.requestFocus(); activity.channelList.setSelection(0); if(activity.streams != null && !activity.streams.isEmpty()) { activity.selectedIndex = 0; activity.playStream(activity.streams.get(0)); } }
        catch (Exception e) { e.printStackTrace(); }
    }
}
