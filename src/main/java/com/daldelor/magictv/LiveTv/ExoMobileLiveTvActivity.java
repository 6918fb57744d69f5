/*
 * Shows live TV as a category list, a channel list and a small video preview that can expand to
 * full screen. onCreate reloads the live categories through SplashActivity.loadLive and then calls
 * loadChannelsFromServer, which fetches the category order as JSON and falls back to
 * loadDefaultChannels on any failure; either path fills the lists and plays the first channel.
 * visibleChannels is the one list behind channelAdapter: category clicks, favourites, PIN unlock
 * and search all clear and refill it, then notify the adapter. playChannel builds the stream URL
 * from AppConfig and the credentials, creates the player on first use and picks an HLS, DASH or
 * other source from the URL. onPause drops the player and onResume replays currentChannel;
 * favourites and history are stored in SeriesPreferencesDb as AppConfig.baseUrl plus the channel
 * name.
 */
package com.daldelor.magictv.LiveTv;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.daldelor.magictv.HomeActivity;
import com.daldelor.magictv.R;

import a7.t_2;

import h3.a_2;
import h3.c_2;

import app.listeners.AppConfig;
import app.listeners.AppState;
import app.listeners.ChannelItem;

import adapters.CategoryAdapter;
import adapters.ChannelAdapter;

import database.SeriesPreferencesDb;
import com.daldelor.magictv.SplashActivity;

import models.CategoryItem;
import models.SavedCategory;

import org.json.JSONArray;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import r2.q;

import t1.e_2;
import t1.g_2;
import t1.k0;

import z1.b_2;

import listeners.PlayerEventListener;
import listeners.VideoListener;

import comparators.CategoryOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

public class ExoMobileLiveTvActivity extends Activity {

    private static final String TAG = "ExoMobileChannelsAct";

    /**
     * True while the favourites row (category position 0) is listed; the long-press dialog reads
     * it to offer Remove instead of Add.
     */
    public boolean favoritesSelected = false;

    /**
     * Channel last passed to playChannel, whether or not it started. retryPlayRunnable, onResume
     * and onActivityResult replay it, and next/previous fall back to it at the ends of the list.
     */
    public ChannelItem currentChannel;

    /**
     * Follows the D-pad selection in the channel list and supplies the name shown in
     * viewingChannelText; playback does not follow it.
     */
    public ChannelItem selectedChannel;

    // View's
    public SurfaceView surfaceView;
    /**
     * Both lists are focusable only in preview mode; showControls removes them from focus and
     * hideControls restores them.
     */
    public ListView categoryList, channelList;
    public TextView  resolutionText, viewingChannelText;

    public RelativeLayout topLayout;


    public ChannelAdapter channelAdapter;
    /**
     * Display size in pixels, snapped to 720/1080 high and 1280/1920 wide when close to those
     * values. It is static, so every onCreate overwrites it.
     */
    public static int screenHeight, screenWidth;


    // other fields
    public int selectedIndex = -1;

    // exoplayer
    public k0 player;
    /**
     * Created together with the player on the first playChannel and replaced whenever the player
     * is rebuilt.
     */
    public c_2 trackSelector;
    /**
     * When false, playChannel still records the channel and updates the overlay but gives the
     * player no media source. onPause clears it; onResume and onActivityResult set it again before
     * replaying.
     */
    public boolean playWhenReady;
    /**
     * Static, so it is created by the first instance and shared by later ones; all favourite reads
     * and writes go through it, while history goes through favoritesStore.
     */
    public static SeriesPreferencesDb favoritesDb;
    /** The SeriesPreferencesDb tables of the live favourites and history: AppConfig.baseUrl + channel name. */
    public static final String FAVOURITES = "livefavtable", HISTORY = "livehistorytable";
    /**
     * Read from the isTablet boolean resource. On tablets onCreate also hides the action bar and
     * sets system UI flags, and notifyHomeIfTablet calls HomeActivity.hideSystemUi after every
     * layout switch.
     */
    public boolean isTablet;
    public String streamTitle;
    /**
     * Logo and name in the channel info overlay; playChannel sets both for each channel it plays.
     */
    public ImageView channelLogo;
    public TextView channelNameText;
    /**
     * Set by a long press and cleared only by the buttons of the favourites dialog. While it is
     * set, channel clicks return early, so the click that can follow the long press does not start
     * playback.
     */
    public boolean longPressActive = false;
    /**
     * Name of the long-pressed channel; the favourites dialog builds its store key from this name.
     */
    public String selectedChannelName = "";

    // Animation fields
    public LinearLayout backArrowLayout;
    /**
     * The next, previous and back-arrow controls are shown only in full screen; hideRunnable fades
     * them out and hideControls hides them.
     */
    public ImageView backArrowImage;
    public ImageView nextButton;
    public ImageView prevButton;
    public TextClock clockView;

    /**
     * Category names from the server. Index 0 is the favourites label, followed by the enabled
     * categories in comparator order.
     */
    public Vector<String> channelNames = new Vector<>();

    /**
     * True when categoryList shows channelNames from the server, false when it shows
     * AppState.getCategoryNames(). The category click handler uses it to decide how to map a list
     * position to a CategoryItem.
     */
    public boolean useNameList;

    public ArrayList<ChannelItem> allChannels;
    public ArrayList<ChannelItem> filteredChannels;
    public ArrayList<ChannelItem> searchResults;
    public Animation fadeOutAnim = null;
    public Animation fadeInAnim = null;
    /**
     * Schedules hideRunnable 5 s after the last touch in full screen or the last next/previous
     * tap.
     */
    public Handler hideHandler = null;

    /**
     * Set once hideControlsRunnable has hidden the overlay, which ends its one-second re-posting
     * loop. It is reset whenever the overlay is shown again.
     */
    public boolean controlsHidden = false;

    // hides the channel info overlay once it has not been touched for 5 seconds
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long now = SystemClock.uptimeMillis();
                // Polls once a second. For example, with a refresh at uptime 10000 ms the overlay
                // disappears at the first run after 15000 ms, so about 5–6 s later.
                if (now - lastControlsTouch > 5000) {
                    controlsHidden = true;
                    if (channelInfoLayout != null) channelInfoLayout.setVisibility(View.GONE);

                } else {
                    // Re-posts itself on a new Handler of the current (main) thread. Each refresh
                    // of lastControlsTouch therefore pushes the hide further back without starting
                    // a second chain.
                    if (!controlsHidden) new Handler().postDelayed(hideControlsRunnable, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Uptime in ms when the overlay was last shown or refreshed, set by showControls and by
     * next/previous.
     */
    public long lastControlsTouch;
    /**
     * Copied from AppConfig in onCreate and used as the second and third path segments of every
     * stream URL.
     */
    public String userPassword;
    public String userName;
    /**
     * Backing list of channelAdapter; item click, selection, long press, next/previous and
     * hideControls all index into it. Every view of it (category, favourites, unlocked PIN
     * category, search results) replaces its contents, so a position stays meaningful only until
     * the next refill.
     */
    public Vector<ChannelItem> visibleChannels = new Vector<>();
    /**
     * A per-instance SeriesPreferencesDb; addToHistory reads and writes the history table through
     * it.
     */
    public SeriesPreferencesDb favoritesStore;
    /**
     * Queue for retryPlayRunnable; playChannel removes any pending retry from it before switching.
     */
    public Handler mainHandler = new Handler();
    /**
     * Set once sampleHideRunnable has hidden sampleImage, which ends its 100 ms polling;
     * playChannel resets it when it shows the image again.
     */
    public boolean sampleHidden;
    // hides the sample image 500 ms after the last channel switch
    public Runnable sampleHideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long now = SystemClock.uptimeMillis();
                // Each playChannel moves lastProgressUpdate forward, so quick zapping keeps the
                // image up. For example, switches at 1000 and 1300 ms hide it at the first poll
                // after 1800 ms.
                long elapsed = now - lastProgressUpdate;
                if (elapsed > 500) {
                    sampleHidden = true;
                    sampleImage.setVisibility(View.GONE);
                } else {
                    // Polls every 100 ms until the 500 ms gap is reached; the flag stops the chain
                    // once the image is hidden.
                    if (!sampleHidden) new Handler().postDelayed(sampleHideRunnable, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replays currentChannel. playChannel cancels any queued instance first, so a retry can never
     * restart a channel the user has already left.
     */
    public Runnable retryPlayRunnable = new Runnable() {
        @Override
        public void run() {
            playChannel(currentChannel);
        }
    };
    /**
     * Uptime in ms of the last channel switch that showed or refreshed the sample image.
     */
    public long lastProgressUpdate;
    /**
     * Covers the video during a switch on API 26 and up, until sampleHideRunnable hides it.
     */
    public ImageView sampleImage;
    /**
     * Reset to 0 at every channel switch; its maximum is 100.
     */
    public SeekBar progressBar;

    @Override
    public final void onActivityResult(int i, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult req=" + i + ", res=" + resultCode);
        // Request code 12219 replays the current channel with playback enabled, whatever
        // resultCode the returning activity gave.
        if (i == 12219) {
            playWhenReady = true;
            playChannel(currentChannel);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exo_mobile_live_tv);

        try {
            topLayout = findViewById(R.id.top_relative_layout);
            // Glide loads the background asynchronously. While it loads, or if loading fails, the
            // top layout shows the plain settings background colour instead.
            Glide.with(this)
                    .load(R.drawable.back119)
                    .into(new CustomTarget<Drawable>() {

                        @Override
                        public final void onLoadFailed(Drawable errorDrawable) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(ExoMobileLiveTvActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public final void onLoadStarted(Drawable placeholder) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(ExoMobileLiveTvActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public final void onLoadCleared(Drawable placeholder) {}

                        @Override
                        public final void onResourceReady(Drawable resource) {
                            topLayout.setBackground(resource);
                        }
                    });
        } catch (Exception e) {
            // Reached when findViewById or Glide throws synchronously; it uses the same fallback
            // colour.
            topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSettingBackground));
            e.printStackTrace();
        }
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // Both device classes go full screen with the screen kept on; only tablets also get the
        // system UI flags and the hidden action bar.
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            notifyHomeIfTablet();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // These metrics are refreshed again before the per-density layout below, which reads
        // densityDpi and density.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.d(TAG, "metrics density: " + metrics.density);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        Log.d(TAG, "Height: " + screenHeight);
        // Heights close to common sizes are snapped, for example 1200 to 1080 and 700 to 720;
        // values outside both ranges are kept unchanged.
        if (screenHeight > 1000 && screenHeight < 1400) {
            screenHeight = 1080;
        }
        if (screenHeight > 650 && screenHeight < 800) {
            screenHeight = 720;
        }
        screenWidth = wm.getDefaultDisplay().getWidth();
        Log.d(TAG, "Width: " + screenWidth);
        // Widths are snapped the same way, for example 1900 to 1920 and 1300 to 1280.
        if (screenWidth > 1850 && screenWidth < 2000) {
            screenWidth = 1920;
        }
        if (screenWidth > 1200 && screenWidth < 1350) {
            screenWidth = 1280;
        }
        // sampleImage and progressBar are looked up outside the try below because playChannel and
        // sampleHideRunnable use them.
        sampleImage = findViewById(R.id.playing_sample_img);
        progressBar = findViewById(R.id.progressBar2);
        progressBar.setProgress(0);
        progressBar.setMax(100);


        TextView cprg = findViewById(R.id.channel_full_program);
        TextView cprg_dateTime = findViewById(R.id.current_program_date_time);
        TextView nprg = findViewById(R.id.channel_next_full_program);
        TextView nprg_dateTime = findViewById(R.id.next_program_date_time);
        viewingChannelText = findViewById(R.id.viewing_channel_text);
        // showControls, hideControls, next/previous and BACK read channelInfoLayout's visibility,
        // so it must be assigned before any of them runs.
        channelInfoLayout = findViewById(R.id.channel_info_layout);
        channelLogo = findViewById(R.id.channel_full_logo);
        channelNameText = findViewById(R.id.channel_full_name);
        // Everything from here to the density tweaks shares one try. An exception skips the rest
        // of the listener setup, but the search button wired after the try still works.
        try {
            userName = AppConfig.username;
            userPassword = AppConfig.password;

            this.favoritesSelected = false;
            this.playWhenReady = true;
            this.useNameList = false;
            // favoritesDb is static, so only the first instance creates it and later ones reuse
            // it.
            if (favoritesDb == null) {
                favoritesDb = new SeriesPreferencesDb(this);
            }
            this.favoritesStore = new SeriesPreferencesDb(this);
            surfaceView = findViewById(R.id.surfaceView);
            Log.d(TAG, "onCreate: " + ((screenWidth * 9) / 16));
            // The preview surface is kept out of the focus order so the D-pad moves between the
            // two lists; showControls makes it focusable in full screen.
            surfaceView.clearFocus();
            surfaceView.setFocusable(false);
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!fullScreen) {
                        showControls();
                    } else {
                        hideControls();
                    }
                }
            });
            categoryList = findViewById(R.id.cat_list);
            channelList = findViewById(R.id.chan_list);
            resolutionText = findViewById(R.id.channel_resolution);
            // the live categories again: Movies or Series may have put theirs in AppState
            SplashActivity.loadLive(this, new Response.Listener() {
                @Override
                public void onResponse(Object result) {
                    loadChannelsFromServer();
                }
            }, new Response.ErrorListener() {
                // Success and failure both continue to loadChannelsFromServer, so the screen still
                // loads if the refresh fails.
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadChannelsFromServer();
                }
            });

            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // In full screen the lists sit behind the video, so category clicks are
                        // ignored.
                        if (fullScreen) {
                            return;
                        }
                        // The shared list is cleared before either branch refills it. The adult
                        // branch leaves it empty until promptPin accepts the PIN.
                        visibleChannels.clear();

                        // Position 0 is the favourites row. The default list maps position p to
                        // AppState.categories.get(p - 1), and the server list inserts the
                        // favourites label at index 0.
                        if (position == 0) {
                            favoritesSelected = true;
                            String url1;
                            // favourites are stored as the server base URL followed by the channel name
                            for (String url : favoritesDb.getValues(FAVOURITES)) {
                                try {
                                    url1 = AppConfig.baseUrl;
                                    // Only keys from the current base URL count. For example, with
                                    // baseUrl B the key B + "News" yields the id "News", which is
                                    // looked up in ChannelItem.channelsById; names not found there
                                    // are skipped.
                                    if (url.startsWith(url1)) {
                                        String channelUrl = url.substring(AppConfig.baseUrl.length());
                                        if (ChannelItem.channelsById.get(channelUrl) != null) {
                                            visibleChannels.add(ChannelItem.channelsById.get(channelUrl));

                                        }
                                    }
                                } catch (Exception e) {
                                    // Each key has its own catch, so one bad entry does not stop
                                    // the rest from loading.
                                    e.printStackTrace();
                                }
                            }
                            channelAdapter.notifyDataSetChanged();
                            channelList.invalidate();

                            channelList.setSelection(0);
                        } else {
                            favoritesSelected = false;
                            CategoryItem cat;
                            // In the server list the shown name may be a display name.
                            // SavedCategory.nameMap maps it back to the name AppState.findCategory
                            // knows, falling back to the shown name itself.
                            if (useNameList) {
                                String realName = SavedCategory.nameMap.get(channelNames.get(position));
                                if (realName == null) {
                                    realName = channelNames.get(position);
                                }
                                cat = AppState.findCategory(realName);
                            } else {
                                // Default list only: categories are offset by one for the
                                // favourites row, so position 3 gives AppState.categories.get(2).
                                cat = AppState.categories.get(position - 1);
                            }

                            Log.d(TAG, "onItemClick: " + cat.categoryName);

                            // The match is case-insensitive on the category name; matching
                            // categories go through promptPin instead of being listed directly.
                            String lowerName = cat.categoryName.toLowerCase();
                            if (lowerName.contains("adults") || lowerName.contains("adult")) {
                                // the list stays empty until the PIN is right
                                channelAdapter.notifyDataSetChanged();
                                promptPin(cat);
                            } else {
                                CategoryItem finalCat = cat;
                                // The category's channels are appended to the now-empty shared
                                // list, and setSelection(0) scrolls back to the top.
                                visibleChannels.addAll(finalCat.channels);
                                channelAdapter.notifyDataSetChanged();
                                channelList.invalidate();
                                channelList.setSelection(0);
                            }
                        }

                        try {
                            if (!visibleChannels.isEmpty()) {
                                ChannelItem first = visibleChannels.get(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    try {

                        // In full screen a channel click returns to the preview instead of playing
                        // the clicked row.
                        if (fullScreen) {
                            hideControls();
                            return;
                        }
                        if (longPressActive) {
                            return;
                        }

                        // selectedIndex records the clicked position so next/previous and
                        // hideControls continue from it.
                        ChannelItem ex = visibleChannels.get(position);
                        selectedIndex = position;
                        // Because of the second operand, any channel whose name equals the current
                        // one ignoring case counts as already playing. For example, "News" and
                        // "NEWS" match even across categories.
                        if (ex != null && currentChannel != null) {
                            // the clicked channel is already playing: only switch to full screen once it is ready
                            if (currentChannel.categoryName != null && currentChannel.categoryName.equalsIgnoreCase(ex.categoryName) && currentChannel.name.toLowerCase().equals(ex.name.toLowerCase())
                                    || currentChannel.name.equalsIgnoreCase(ex.name)) {
                                // If player.p() returns 3, the video goes full screen. In every
                                // case the click does not restart the stream.
                                if (player.p() == 3) {
                                    showControls();
                                }
                                return;
                            }
                        }
                        Log.d("Velko", "ijkVideoView Starts ");
                        ChannelItem exchannel = visibleChannels.get(position);
                        playChannel(exchannel);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    try {
                        Log.d(TAG, "onItemSelected: called...");
                        // Selection only updates the name label; playback changes only on click.
                        selectedChannel = visibleChannels.get(position);
                        viewingChannelText.setText(selectedChannel.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
            channelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("Velko", "long click pressed");
                    longPressActive = true;
                    // One dialog layout serves both actions: Remove while favourites are listed,
                    // Add in any other view.
                    ChannelItem exLongChannel = visibleChannels.get(position);
                    if (exLongChannel != null) {
                        ExoMobileLiveTvActivity.this.selectedChannelName = exLongChannel.name;
                        Dialog dialog = new Dialog(ExoMobileLiveTvActivity.this);
                        LayoutInflater inflater = getLayoutInflater();
                        @SuppressLint("InflateParams")
                        View alertLayout = inflater.inflate(R.layout.app_fav_dialog, null);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // before
                        dialog.setContentView(alertLayout);

                        try {
                            // A transparent window background lets the layout's own background
                            // show; if this fails, the error is logged and the dialog still opens.
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        TextView text_dialog = alertLayout.findViewById(R.id.fav_text);
                        Button okButton = alertLayout.findViewById(R.id.dialog_okay);
                        Button cancelButton = alertLayout.findViewById(R.id.dialog_cancel);
                        if (ExoMobileLiveTvActivity.this.favoritesSelected) {
                            okButton.setText("Remove");
                            text_dialog.setText("Do you want to remove channel " + ExoMobileLiveTvActivity.this.selectedChannelName + " from Favorite?");
                            // The dialog cannot be cancelled, so back presses and outside taps
                            // cannot close it while longPressActive is still set; only its two
                            // buttons close it.
                            dialog.setCancelable(false);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The key is baseUrl plus channel name, the same form the
                                        // Add branch writes.
                                        favoritesDb.removeEntry(AppConfig.baseUrl + ExoMobileLiveTvActivity.this.selectedChannelName, FAVOURITES);
                                        // The favourites view is rebuilt from the store right
                                        // away, so the removed channel disappears without another
                                        // category click.
                                        ExoMobileLiveTvActivity.this.visibleChannels.clear();
                                        Iterator<String> it = ExoMobileLiveTvActivity.favoritesDb.getValues(FAVOURITES).iterator();
                                        while (it.hasNext()) {
                                            String url = it.next();
                                            ExoMobileLiveTvActivity.this.visibleChannels.add(ChannelItem.channelsById.get(url.substring(AppConfig.baseUrl.length())));
                                            Log.d(ExoMobileLiveTvActivity.TAG, "onClick:1 " + url);
                                        }
                                        Log.d(ExoMobileLiveTvActivity.TAG, "onClick: " + ExoMobileLiveTvActivity.this.visibleChannels.size());
                                        ExoMobileLiveTvActivity.this.channelAdapter.notifyDataSetChanged();
                                        ExoMobileLiveTvActivity.this.channelList.invalidate();
                                        ExoMobileLiveTvActivity.this.categoryList.clearFocus();
                                        Toast.makeText(ExoMobileLiveTvActivity.this.getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                        ExoMobileLiveTvActivity.this.longPressActive = false;
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            });
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        ExoMobileLiveTvActivity.this.longPressActive = false;
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            okButton.setText("Add");
                            text_dialog.setText("Do you want to add channel " + ExoMobileLiveTvActivity.this.selectedChannelName + " to Favourite?");
                            dialog.setCancelable(false);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Duplicate check on the exact key: a channel already
                                        // stored gets a toast and is not added a second time.
                                        if (ExoMobileLiveTvActivity.favoritesDb.getValues(FAVOURITES).contains(AppConfig.baseUrl + ExoMobileLiveTvActivity.this.selectedChannelName)) {
                                            Toast.makeText(ExoMobileLiveTvActivity.this.getBaseContext(), "Channel Already Added.", Toast.LENGTH_LONG).show();
                                            Log.d("Velko", "exists");
                                        } else {
                                            Log.d("Velko", "channel is added to Db " + AppConfig.baseUrl.length() + " " + AppConfig.baseUrl + ExoMobileLiveTvActivity.this.selectedChannelName);
                                            ExoMobileLiveTvActivity.favoritesDb.addEntry(AppConfig.baseUrl + ExoMobileLiveTvActivity.this.selectedChannelName, FAVOURITES);
                                            Toast.makeText(ExoMobileLiveTvActivity.this.getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG).show();
                                        }
                                        ExoMobileLiveTvActivity.this.longPressActive = false;
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            });
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        ExoMobileLiveTvActivity.this.longPressActive = false;
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        dialog.show();
                    }
                    // Returning false leaves the long press unconsumed, so an item click may
                    // follow; longPressActive makes that click return early.
                    return false;
                }
            });

            nextButton = findViewById(R.id.next);
            prevButton = findViewById(R.id.prev);
            backArrowLayout = findViewById(R.id.back_arrow_layout);
            backArrowImage = findViewById(R.id.back_arrow_iv);
            clockView = findViewById(R.id.text_clock);

            // The fade animations are shared by the three full-screen controls, and hideHandler
            // runs their delayed hiding.
            fadeOutAnim = AnimationUtils.loadAnimation(ExoMobileLiveTvActivity.this, R.anim.fade_out);
            fadeInAnim = AnimationUtils.loadAnimation(ExoMobileLiveTvActivity.this, R.anim.fade_in);
            hideHandler = new Handler();
            backArrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The back arrow is visible only in full screen; tapping it returns the
                        // video to the preview layout.
                        if (fullScreen) {
                            hideControls();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing before posting restarts the 5 s timer, so repeated taps keep the
                    // controls visible until 5 s after the last one.
                    hideHandler.removeCallbacks(hideRunnable);
                    hideHandler.postDelayed(hideRunnable, 5000);
                    playNextChannel();
                }
            });
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideHandler.removeCallbacks(hideRunnable);
                    hideHandler.postDelayed(hideRunnable, 5000);
                    playPreviousChannel();
                }
            });


            long cancelBar = System.currentTimeMillis();

            // Every touch is consumed. Outside full screen a touch enlarges the video; in full
            // screen it either shows the navigation controls or cancels their pending hide, then
            // schedules a new hide 5 s later.
            surfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!fullScreen) {
                        showControls();
                    } else {
                        if (nextButton.isShown()) {
                            Log.d("Tarsh", "it is visible");
                            hideHandler.removeCallbacks(hideRunnable);

                        } else {
                            nextButton.startAnimation(fadeInAnim);
                            prevButton.startAnimation(fadeInAnim);
                            backArrowLayout.startAnimation(fadeInAnim);
                            nextButton.setVisibility(View.VISIBLE);
                            prevButton.setVisibility(View.VISIBLE);
                            backArrowLayout.setVisibility(View.VISIBLE);
                        }

                        hideHandler.postDelayed(hideRunnable, 5000);
                    }
                    return true;
                }
            });

            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Only 480 and 560 dpi screens get these hand-set sizes; other densities keep the XML
            // layout. Sizes are dp times density, so at 480 dpi (density 3.0) 200 dp becomes 600
            // px.
            if (metrics.densityDpi == 480) {
                ViewGroup.LayoutParams params = channelList.getLayoutParams();
                params.width = (int) (200 * metrics.density);
                channelList.setLayoutParams(params);

                RelativeLayout.LayoutParams cloc = (RelativeLayout.LayoutParams) clockView.getLayoutParams();
                cloc.width = (int) (200 * metrics.density);
                cloc.leftMargin = (int) (395 * metrics.density);
                clockView.setLayoutParams(cloc);

                // At 480 dpi the preview is 200x106 dp at 395 dp from the left. hideControls
                // repeats these numbers, so both places must change together.
                RelativeLayout.LayoutParams surfaceP = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                surfaceP.width = (int) (200 * metrics.density);
                surfaceP.height = (int) (106 * metrics.density);
                surfaceP.leftMargin = (int) (395 * metrics.density);
                surfaceView.setLayoutParams(surfaceP);

                RelativeLayout.LayoutParams test = (RelativeLayout.LayoutParams) viewingChannelText.getLayoutParams();
                test.width = (int) (200 * metrics.density);
                test.leftMargin = (int) (395 * metrics.density);
                viewingChannelText.setLayoutParams(test);

            }
            // At 560 dpi (density 3.5) the category list is 190 dp, or 665 px, and the preview is
            // 270x136 dp. hideControls repeats these values too.
            if (metrics.densityDpi == 560) {
                ViewGroup.LayoutParams params = categoryList.getLayoutParams();
                params.width = (int) (190 * metrics.density);
                categoryList.setLayoutParams(params);

                RelativeLayout.LayoutParams cloc = (RelativeLayout.LayoutParams) clockView.getLayoutParams();
                cloc.width = (int) (270 * metrics.density);
                cloc.leftMargin = (int) (500 * metrics.density);
                clockView.setLayoutParams(cloc);

                RelativeLayout.LayoutParams channelPwidth = (RelativeLayout.LayoutParams) channelList.getLayoutParams();
                channelPwidth.width = (int) (275 * metrics.density);
                channelPwidth.leftMargin = (int) (215 * metrics.density);
                channelList.setLayoutParams(channelPwidth);

                RelativeLayout.LayoutParams surfaceP = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                surfaceP.width = (int) (270 * metrics.density);
                surfaceP.height = (int) (136 * metrics.density);
                surfaceP.leftMargin = (int) (500 * metrics.density);
                surfaceView.setLayoutParams(surfaceP);

                RelativeLayout.LayoutParams test = (RelativeLayout.LayoutParams) viewingChannelText.getLayoutParams();
                test.width = (int) (270 * metrics.density);
                test.leftMargin = (int) (500 * metrics.density);
                test.topMargin = (int) (190 * metrics.density);
                viewingChannelText.setLayoutParams(test);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ImageButton) findViewById(R.id.live_search_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
    }
    // fades out the full screen navigation buttons
    public Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d("Tarsh", "here");
            // Does nothing once the preview layout is back, since hideControls has already hidden
            // these controls.
            if (fullScreen) {
                nextButton.startAnimation(fadeOutAnim);
                prevButton.startAnimation(fadeOutAnim);
                backArrowLayout.startAnimation(fadeOutAnim);
                nextButton.setVisibility(View.GONE);
                prevButton.setVisibility(View.GONE);
                backArrowLayout.setVisibility(View.GONE);

            }
        }
    };
    /**
     * Overlay with the playing channel's logo and name. showControls and next/previous show it;
     * hideControlsRunnable and BACK hide it, and hideControls hides it only on densities other
     * than 480 and 560.
     */
    public View channelInfoLayout;


    /**
     * Live categories parsed from the server response and sorted by CategoryOrderComparator;
     * channelNames is built from this list.
     */
    public Vector<SavedCategory> channelEntries = new Vector<SavedCategory>();

    /**
     * History keys use the same baseUrl-plus-name form as favourites. A name already recorded is
     * not added again, so each channel appears once per base URL.
     */
    public final void addToHistory(String name) {
        try {

            if (favoritesStore != null && !favoritesStore.getValues(HISTORY).contains(AppConfig.baseUrl + name)) {
                favoritesStore.addEntry(AppConfig.baseUrl + name, HISTORY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadChannelsFromServer() {
        // The lists are cleared before the request, so a reload never appends to an earlier
        // result.
        channelEntries.clear();
        channelNames.clear();
        SavedCategory.nameMap.clear();

        // A new Volley queue is created on each call. Volley delivers the callbacks on the main
        // thread, so they update views directly.
        RequestQueue que = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://panel.example/adminx/api.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The expected shape is an array whose first object holds a "live" array, and
                    // only entries with type "live" become categories. A parse error, an empty
                    // array or an empty "live" array all end in loadDefaultChannels.
                    JSONArray array = new JSONArray(response);
                    if (array.length() > 0) {
                        JSONArray live = array.getJSONObject(0).getJSONArray("live");
                        if (live != null && live.length() > 0) {
                            for (int i = 0; i < live.length(); i++) {
                                String type = live.getJSONObject(i).getString("type");
                                if (type.equals("live")) {
                                    channelEntries.add(SavedCategory.fromJson(live.getJSONObject(i)));
                                }
                            }
                            // Sorting happens before filtering, so channelNames keeps the
                            // comparator's order; categories whose enabled is not 1 are left out.
                            Collections.sort(channelEntries, CategoryOrderComparator.INSTANCE);
                            for (SavedCategory category:channelEntries){
                                if (category.enabled==1){
                                    channelNames.add(category.name);
                                }
                            }

                            // The favourites label is inserted after filtering, so filtered
                            // category k sits at list position k + 1.
                            channelNames.add(0, getResources().getString(R.string.favourite));
                            categoryList.setAdapter(new CategoryAdapter(ExoMobileLiveTvActivity.this, channelNames, 1));
                            useNameList = true;
                            Log.d(TAG, "Fresh Load success: 5");
                            // Present the first category
                            categoryList.setSelection(1);
                            visibleChannels.clear();

                            // channelNames.get(1) is the first enabled category. With none enabled
                            // it throws, and the catch falls back to loadDefaultChannels.
                            String realChannelName = SavedCategory.nameMap.get(channelNames.get(1));
                            if (realChannelName == null) {
                                realChannelName = channelNames.get(1);
                            }
                            Log.d(TAG, "loadFreshChannelsPlease1: " + realChannelName);
                            CategoryItem exc = AppState.findCategory(realChannelName);
                            visibleChannels.addAll(exc.channels);
                            // A new adapter over the same visibleChannels Vector, so later
                            // clear/addAll calls followed by notifyDataSetChanged refresh it.
                            ExoMobileLiveTvActivity.this.channelAdapter = new ChannelAdapter(ExoMobileLiveTvActivity.this, visibleChannels);
                            channelAdapter.notifyDataSetChanged();
                            channelList.setAdapter(channelAdapter);
                            channelList.requestFocus();
                            channelList.setSelection(0);
                            // The first channel of the first category starts playing
                            // automatically, and selectedIndex is set to match it.
                            if (exc.channels != null && !exc.channels.isEmpty()) {
                                selectedIndex = 0;
                                ChannelItem exdefaultChannel = exc.channels.get(0);
                                playChannel(exdefaultChannel);
                            }
                            // Returning here skips the fallback below, which runs only when the
                            // array or its "live" list is empty.
                            return;
                        }
                    }
                    loadDefaultChannels(ExoMobileLiveTvActivity.this);
                } catch (Exception e) {
                    loadDefaultChannels(ExoMobileLiveTvActivity.this);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loadDefaultChannels(ExoMobileLiveTvActivity.this);
            }
        });
        // Caching is off, so every load asks the server for the current category order.
        stringRequest.setShouldCache(false);
        que.add(stringRequest);
    }

    /**
     * Fallback listing from AppState.getCategoryNames(). It plays the first channel of
     * AppState.categories.get(0) the same way the server path plays its first channel.
     */
    public static void loadDefaultChannels(ExoMobileLiveTvActivity c) {
        try {
            // With useNameList false, category clicks index AppState.categories by position - 1.
            c.useNameList = false;
            Log.d(TAG, "Fresh Load: default case");
            c.categoryList.setAdapter(new CategoryAdapter(c, AppState.getCategoryNames(), 1));
            // Present the first category
            c.categoryList.setSelection(1);
            c.visibleChannels.clear();

            CategoryItem exc = AppState.categories.get(0);

            c.visibleChannels.addAll(exc.channels);
            c.channelAdapter = new ChannelAdapter(c, c.visibleChannels);
            c.channelAdapter.notifyDataSetChanged();
            c.channelList.setAdapter(c.channelAdapter);
            c.channelList.requestFocus();
            c.channelList.setSelection(0);
            if (exc.channels != null && !exc.channels.isEmpty()) {
                c.selectedIndex = 0;
                ChannelItem exdefaultChannel = exc.channels.get(0);
                c.playChannel(exdefaultChannel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True while the video fills the screen. showControls sets it, hideControls clears it, and the
     * click, touch and key handlers branch on it.
     */
    public boolean fullScreen;
    public final void playChannel(ChannelItem channel) {
        // A null channel does nothing, for example next/previous before anything has played.
        if (channel != null) {
            if (this.progressBar != null) {
                this.progressBar.setProgress(0);
            }
            // Drops any queued retry so it cannot restart the previous channel after this switch.
            ExoMobileLiveTvActivity.this.mainHandler.removeCallbacks(ExoMobileLiveTvActivity.this.retryPlayRunnable);
            String streamId = channel.itemId;
            // The stream URL is baseUrl/user/password/itemId; for example, itemId "123" gives
            // baseUrl + "/u/p/123".
            String url = AppConfig.baseUrl + "/" + userName + "/" + userPassword + "/" + streamId;
            // The player is created on the first call and then reused. onPause and onDestroy null
            // it, so the next call builds a new one and attaches the surface and both listeners
            // again.
            if (ExoMobileLiveTvActivity.this.player == null) {
                a_2.c_2 trackSelectionFactory = new a_2.c_2();
                trackSelector = new c_2(trackSelectionFactory);
                e_2 loadControl = new e_2();
                ExoMobileLiveTvActivity.this.player = t1.i_2.a(this, new g_2(this, 2), trackSelector, loadControl);
                ExoMobileLiveTvActivity.this.player.K();
                ExoMobileLiveTvActivity.this.player.O(ExoMobileLiveTvActivity.this.surfaceView);
                ExoMobileLiveTvActivity.this.player.u(new VideoListener(this));
                ExoMobileLiveTvActivity.this.player.F(new PlayerEventListener(this));
            }
            // Q() is called on the player before each new source, as in the teardown in onPause
            // and onDestroy.
            ExoMobileLiveTvActivity.this.player.Q();
            k3.m_2 bandwidthMeter = new k3.m_2();
            t_2 httpClient = new t_2();
            String userAgent = AppConfig.userAgent;
            b_2 httpDataSourceFactory = new b_2(httpClient, "Tovenmark");
            k3.o factory = new k3.o(ExoMobileLiveTvActivity.this, bandwidthMeter, httpDataSourceFactory);
            r2.a_2 mediaSource;
            new a2.e_2().a();
            // The source type is chosen from the last path segment, which is the itemId. For
            // example, "123.m3u8" or "x.m3u" gives HLS, "x.mpd" gives DASH, and "123.ts" gives the
            // extractor-based source q; the test is a substring match on the whole segment.
            String mediaUrl = Uri.parse(url).getLastPathSegment();
            if (mediaUrl.contains("m3u8") || mediaUrl.contains("m3u") || mediaUrl.contains("M3U8") || mediaUrl.contains("M3U")) {
                w2.c_2 playlistParserFactory = new w2.c_2();
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(factory);
                hlsFactory.a(playlistParserFactory);
                mediaSource = hlsFactory.createMediaSource(Uri.parse(url));
            } else if (mediaUrl.contains("mpd") || mediaUrl.contains("MPD")) {
                mediaSource = new DashMediaSource.Factory(factory).createMediaSource(Uri.parse(url));
            } else {
                a2.e_2 extractorsFactory = new a2.e_2();
                k3.r_2 loadErrorPolicy = new k3.r_2();
                mediaSource = new q(Uri.parse(url), factory
                        , extractorsFactory
                        , loadErrorPolicy
                        , 1024 * 1024);
            }
            // With playWhenReady false the source is built but never given to the player.
            // currentChannel is still updated below, so onResume can replay it.
            if (playWhenReady) {
                ExoMobileLiveTvActivity.this.player.H(mediaSource, true, true);
                ExoMobileLiveTvActivity.this.player.b(true);
            }
            Log.d("Velko", "ijkVideoView Actually Starts ");
            // currentChannel changes even if the stream later fails, so retries and the
            // next/previous fallbacks use the new channel.
            ExoMobileLiveTvActivity.this.currentChannel = channel;
            try {
                // On API 26 and up the sample image covers the switch. If it is already visible,
                // only the timestamp moves forward, which extends it; otherwise it is shown and
                // the 100 ms polling starts.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (sampleImage.getVisibility() == View.VISIBLE) {
                        lastProgressUpdate = SystemClock.uptimeMillis();
                    } else {
                        sampleHidden = false;
                        new Handler().postDelayed(sampleHideRunnable, 100);
                        lastProgressUpdate = SystemClock.uptimeMillis();
                        sampleImage.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Every played channel is recorded in the history table, at most once per name.
                addToHistory(channel.name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            channelNameText.setText("" + channel.name);
            try {
                // An empty imageUrl shows the placeholder logo. A null imageUrl throws here and is
                // logged, leaving the previous logo in place.
                if (channel.imageUrl.isEmpty()) {
                    Glide.with(this).load(R.drawable.placefinal2).into(channelLogo);
                } else {
                    Glide.with(this).load(channel.imageUrl).k().g().into(channelLogo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keyword test on lowercased text; search uses it on category names to leave such categories
     * out of the results. For example, "Night 18+" matches through "18+".
     */
    public final boolean isAdultChannel(String text) {
        try {
            // A null text throws inside the try, and the method returns false.
            String lowerCase = text.toLowerCase();
            return lowerCase.contains("adults") || lowerCase.contains("adult") || lowerCase.contains("xxx") || lowerCase.contains("18+") || lowerCase.contains("porn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // enlarges the video to full screen and shows the channel info overlay
    public final void showControls() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // MATCH_PARENT with zero margins stretches the preview over both lists.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        param.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        param.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        param.alignWithParent = true;
        param.leftMargin = 0;
        param.topMargin = 0;
        param.rightMargin = 0;
        surfaceView.setLayoutParams(param);
        // Focus moves to the video and the lists leave the focus order, so D-pad presses are not
        // taken by the lists while in full screen.
        surfaceView.setFocusable(true);
        surfaceView.requestFocus();
        categoryList.setFocusable(false);
        channelList.setFocusable(false);
        fullScreen = true;
        // If the overlay is already up, only its timer restarts. Otherwise it is shown and a new
        // hide loop starts 1 s later.
        if (channelInfoLayout.getVisibility() == View.VISIBLE)
            lastControlsTouch = SystemClock.uptimeMillis();
        else {
            controlsHidden = false;
            new Handler().postDelayed(hideControlsRunnable, 1000);
            lastControlsTouch = SystemClock.uptimeMillis();
            channelInfoLayout.setVisibility(View.VISIBLE);
        }
        notifyHomeIfTablet();
    }

    // returns the video to its small preview position next to the lists
    public final void hideControls() {
        // Scrolls the channel list back to the last played position when that position is still
        // inside the current list.
        try {
            if (selectedIndex < visibleChannels.size()) {
                channelList.setSelection(selectedIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams temp;
        // The small preview repeats onCreate's per-density sizes plus a 50 dp top margin. Other
        // densities get a 230x116 dp preview at 430 dp from the left.
        if (metrics.densityDpi == 480) {
            ViewGroup.LayoutParams params = channelList.getLayoutParams();
            params.width = (int) (200 * metrics.density);
            channelList.setLayoutParams(params);

            RelativeLayout.LayoutParams surfaceP = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            surfaceP.width = (int) (200 * metrics.density);
            surfaceP.height = (int) (106 * metrics.density);
            surfaceP.leftMargin = (int) (395 * metrics.density);
            surfaceP.topMargin = (int) (50 * metrics.density);
            surfaceView.setLayoutParams(surfaceP);

            temp = (RelativeLayout.LayoutParams) viewingChannelText.getLayoutParams();
            temp.width = (int) (200 * metrics.density);
            temp.leftMargin = (int) (395 * metrics.density);
            viewingChannelText.setLayoutParams(temp);
        } else if (metrics.densityDpi == 560) {

            ViewGroup.LayoutParams params = categoryList.getLayoutParams();
            params.width = (int) (190 * metrics.density);
            categoryList.setLayoutParams(params);


            RelativeLayout.LayoutParams channelPwidth = (RelativeLayout.LayoutParams) channelList.getLayoutParams();
            channelPwidth.width = (int) (275 * metrics.density);
            channelPwidth.leftMargin = (int) (215 * metrics.density);
            channelList.setLayoutParams(channelPwidth);

            RelativeLayout.LayoutParams surfaceP = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            surfaceP.width = (int) (270 * metrics.density);
            surfaceP.height = (int) (136 * metrics.density);
            surfaceP.leftMargin = (int) (500 * metrics.density);
            surfaceP.topMargin = (int) (50 * metrics.density);
            surfaceView.setLayoutParams(surfaceP);

            temp = (RelativeLayout.LayoutParams) viewingChannelText.getLayoutParams();
            temp.width = (int) (270 * metrics.density);
            temp.leftMargin = (int) (500 * metrics.density);
            temp.topMargin = (int) (190 * metrics.density);
            viewingChannelText.setLayoutParams(temp);
        } else {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            param.width = (int) (230 * metrics.density);
            param.height = (int) (116 * metrics.density);
            param.leftMargin = (int) (430 * metrics.density);
            param.topMargin = (int) (50 * metrics.density);
            // Only this branch hides the channel info overlay; at 480 and 560 dpi it keeps its
            // current visibility.
            channelInfoLayout.setVisibility(View.GONE);
            surfaceView.setLayoutParams(param);
        }
        // Undoes showControls' focus change: the lists become focusable again and the channel list
        // takes focus.
        surfaceView.clearFocus();
        surfaceView.setFocusable(false);
        categoryList.setFocusable(true);
        channelList.setFocusable(true);

        fullScreen = false;
        channelList.requestFocus();
        // These views are assigned late in onCreate's try, so they are null if setup threw before
        // reaching them.
        if (nextButton != null && prevButton != null && backArrowLayout != null) {
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
            backArrowLayout.setVisibility(View.GONE);
        }
        notifyHomeIfTablet();
    }
    /**
     * Calls HomeActivity.hideSystemUi on tablets; it runs after onCreate's window setup and after
     * every switch to or from full screen.
     */
    public final void notifyHomeIfTablet() {
        if(isTablet){
            HomeActivity.hideSystemUi(this);
        }
    }

    public final void playNextChannel() {
        try {

            ChannelItem exnextChannel;
            // The list does not wrap: at the last entry the current channel is replayed. For
            // example, with 10 channels and selectedIndex 9 nothing advances, while selectedIndex
            // -1 plays index 0.
            if (selectedIndex + 1 < visibleChannels.size()) {
                exnextChannel = visibleChannels.get(++selectedIndex);
            } else {
                exnextChannel = currentChannel;
            }
            playChannel(exnextChannel);

            if (fullScreen) {
                // Same overlay refresh as in showControls, applied only while in full screen.
                if (channelInfoLayout.getVisibility() == View.VISIBLE)
                    lastControlsTouch = SystemClock.uptimeMillis();
                else {
                    controlsHidden = false;
                    new Handler().postDelayed(hideControlsRunnable, 1000);
                    lastControlsTouch = SystemClock.uptimeMillis();
                    channelInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void playPreviousChannel() {
        try {
            ChannelItem exprevious;
            int previousIndex = selectedIndex - 1;
            // At index 0 or below, the current channel is replayed instead of wrapping to the end
            // of the list.
            if (previousIndex >= 0) {
                selectedIndex = previousIndex;
                exprevious = visibleChannels.get(selectedIndex);
            } else {
                exprevious = currentChannel;
            }
            playChannel(exprevious);

            if (fullScreen) {
                if (channelInfoLayout.getVisibility() == View.VISIBLE)
                    lastControlsTouch = SystemClock.uptimeMillis();
                else {
                    controlsHidden = false;
                    new Handler().postDelayed(hideControlsRunnable, 1000);
                    lastControlsTouch = SystemClock.uptimeMillis();
                    channelInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the PIN of a locked category. The right PIN appends c's channels to the already
     * cleared visibleChannels and closes the dialog; an empty or wrong PIN shows a toast and
     * leaves the dialog open.
     */
    public final void promptPin(CategoryItem c) {
        try {
            Dialog pinDialog = new Dialog(this);
            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.lock_dialog, null);
            EditText pinEditText = alertLayout.findViewById(R.id.lock_et);
            Button okButton = alertLayout.findViewById(R.id.lock_ok_button);
            Button cancelButton = alertLayout.findViewById(R.id.lock_cancel_button);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // before
            pinDialog.setContentView(alertLayout);

            try {
                pinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pinEditText.getText().toString().equals("") || pinEditText.getText().toString().isEmpty()) {
                        Toast.makeText(ExoMobileLiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                    } else {
                        String pin = AppConfig.pin;
                        // The entered text is compared with AppConfig.pin as an exact string.
                        if (pinEditText.getText().toString().equals(pin)) {
                            visibleChannels.addAll(c.channels);
                            channelAdapter.notifyDataSetChanged();
                            channelList.invalidate();
                            channelList.setSelection(0);
                            if (pinDialog.isShowing()) {
                                pinDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(ExoMobileLiveTvActivity.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Cancel closes the dialog and leaves the channel list empty.
            cancelButton.setOnClickListener(new DialogDismissListener(pinDialog));
            pinDialog.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public final void showSearchDialog() {
        try {
            Dialog pinDialog = new Dialog(this);
            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.live_mobile_search_dialog, null);
            EditText pinEditText = alertLayout.findViewById(R.id.search_et);
            Button okButton = alertLayout.findViewById(R.id.search_ok_button);
            Button cancelButton = alertLayout.findViewById(R.id.search_cancel_button);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // before
            pinDialog.setContentView(alertLayout);

            try {
                pinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text keeps the dialog open with a toast. Otherwise the dialog closes
                    // and search runs on the typed text.
                    if (pinEditText != null && pinEditText.getText().toString().isEmpty()) {
                        Toast.makeText(ExoMobileLiveTvActivity.this, "no text found to search", Toast.LENGTH_SHORT).show();
                    } else {
                        if (pinDialog.isShowing()) {
                            pinDialog.dismiss();
                        }
                        search(pinEditText.getText().toString(), screenHeight);
                    }
                }
            });
            cancelButton.setOnClickListener(new SearchDialogDismissListener(pinDialog));
            pinDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // lists every channel of a non-adult category whose name contains the search text
    private void search(String searchText, int height) {
        try {
            // Empty text returns before the list is cleared, so the current channels stay listed.
            if (searchText.length() == 0) {
                return;
            }
            // Results replace whatever category or favourites list was showing.
            visibleChannels.clear();
            if (AppState.categories.size() > 0) {
                // Scans AppState.allChannels only when at least one category exists. Each
                // channel's category is looked up by id, and channels without a found, named,
                // non-adult category are skipped.
                for (ChannelItem ch : AppState.allChannels) {

                    CategoryItem cat = AppState.findCategory(ch.categoryId);
                    if (cat != null && cat.categoryName != null && !isAdultChannel(cat.categoryName)) {
                        // Case-insensitive substring match; for example, "new" finds "World News".
                        if (ch.name.toLowerCase().contains(searchText.toLowerCase())) {
                            visibleChannels.add(ch);
                        }
                    }
                }
            }
            channelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 19 && fullScreen) { //KEYCODE_DPAD_UP
            playNextChannel();
        } else if (keyCode == 20 && fullScreen) { //KEYCODE_DPAD_DOWN
            playPreviousChannel();
        }
        // BACK in full screen first hides the overlay, and a second press returns to the preview;
        // outside full screen it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullScreen) {
                if (this.channelInfoLayout.getVisibility() == View.VISIBLE) {
                    this.channelInfoLayout.setVisibility(View.GONE);
                } else {
                    hideControls();
                }
                // Returning true consumes BACK, so the activity stays open while leaving full
                // screen.
                return true;
            }
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            showSearchDialog();
        }
        // All other keys, and the D-pad keys after a channel switch, continue to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public final void onPause() {
        super.onPause();
        try {

            this.playWhenReady = false;
            if (player != null) {
                player.Q();
                player.I();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onDestroy() {
        // Same teardown as onPause, for the case where the player still exists.
        if (player != null) {
            player.Q();
            player.I();
            player=null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set before the replay below so playChannel gives the source to the new player.
        this.playWhenReady = true;
        // onPause released the player: play the channel again
        if (player == null && currentChannel != null) {
            playChannel(currentChannel);
        }
    }
}
