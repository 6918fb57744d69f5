/*
 * Shows a TV-series browser with a category list beside a grid of series, filled from form-encoded
 * POSTs to AppConfig.baseUrl plus AppConfig.apiPath. onCreate wires the views and listeners and
 * starts a chain: fetchCategories loads and filters categories, then refreshSeriesCategories sends
 * a GET whose reply goes to TvSeriesOneLoadListener. Category rows 0 and 1 switch the grid to the
 * local favorites and history databases, and later rows request that category's series. The POSTs
 * built here read the shared requestParams field when sending, so each path replaces that map just
 * before it queues a request. Highlighting a series requests its info, clicking opens a detail
 * screen whose return refreshes favorites, and a long press opens an add or remove dialog.
 */
package com.daldelor.magictv;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import app.listeners.AppConfig;
import app.listeners.AppState;
import app.listeners.SeriesInfoRequest;
import app.listeners.SeriesInfoResponseListener;
import app.listeners.SeriesListRequest;
import app.listeners.SeriesListResponseListener;
import app.listeners.TvSeriesOneLoadListener;
import app.listeners.TvSeriesOneErrorListener;

import adapters.CategoryAdapter;
import adapters.SeriesAdapter;
import database.FavoritesDb;
import database.HistoryDb;
import database.SeriesPreferencesDb;
import models.CategoryItem;
import models.SavedCategory;
import models.SeriesItem;

import org.json.JSONArray;
import org.json.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

public class TvSeriesOneActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Backing list of the grid. Every mode (category, favorites, history, search) clears and
     * refills this same Vector, then calls notifyDataSetChanged on the adapter that fetchSeries
     * built over it.
     */
    public Vector<SeriesItem> seriesList = new Vector<SeriesItem>();
    public GridView seriesGrid;
    /**
     * Form fields for the next POST. Each request path assigns a new map here, and getParams reads
     * whatever map the field holds when the body is built.
     */
    public HashMap<String, String> requestParams;
    /**
     * Cleared together with categoryKeys and SavedCategory.nameMap at the start of
     * refreshSeriesCategories.
     */
    public Vector<SavedCategory> seriesItems = new Vector<>();
    /**
     * Read as categoryKeys.get(i) for category row i while useCachedCategories is true, so it is
     * indexed by list row, counting the Favorites and History rows.
     */
    public Vector<String> categoryKeys = new Vector<>();
    /**
     * Selects how a category row past the first two maps to a CategoryItem. It is set to false in
     * onCreate and again in showCategories.
     */
    public boolean useCachedCategories;

    /**
     * Set in onDestroy. clockTask stops rescheduling itself once it reads true.
     */
    public boolean isDestroyed;
    public boolean isTablet;

    public TextView movieNameView, genreView, ageView, yearView, lengthView, directorView, actorsView, descriptionView, dateTimeView, channelsCategoryView, channelsCountView;

    public RatingBar ratingBar;
    public ImageView posterView, searchButton;
    public UiModeManager uiModeManager;
    public RelativeLayout topLayout;
    public DisplayMetrics displayMetrics;

    public LinearLayout groupInfoLayout;

    public SeriesAdapter seriesAdapter;
    public ListView categoryList;
    public HorizontalScrollView scrollView;
    /**
     * True from a grid long press until a dialog button is pressed or another category row is
     * highlighted. While it is true, grid clicks do not open the detail screen.
     */
    public boolean suppressClick = false;
    /**
     * Mode flags set by category clicks: row 0 sets showFavorites, row 1 sets showHistory, and
     * other rows clear both. They choose which long-press dialog appears and how onActivityResult
     * refreshes.
     */
    public boolean showFavorites = false;
    public FavoritesDb favoritesDb;
    /**
     * currentPosition is the one-based index of the highlighted grid item and totalCount is the
     * grid size. Both are shown as "current / total" in channelsCountView.
     */
    public int currentPosition = 0, totalCount;
    /**
     * Set by the grid's key listener. onKeyDown clears it on the next BACK and returns without
     * finishing the activity.
     */
    public boolean isBackPending;
    public String lastSearchText = "", lastCategoryName = "", lastSeriesName = "", lastImageUrl = "", lastRating = "", lastReleaseDate = "", lastGenre = "", lastYoutubeUrl = "";
    public boolean showHistory = false;
    public HistoryDb historyDb;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("TvSeriesOneActivity", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);
        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // HomeActivity.isTvDevice picks the TV or the regular layout. The same test later picks
        // the adapter row layout and the search dialog layout, and every findViewById below reads
        // from whichever layout was set here.
        if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
            setContentView(R.layout.activity_tv_series_one_tv);
        } else {
            setContentView(R.layout.activity_tv_series_one);
        }

        // Both branches keep the screen on and go fullscreen. Tablets also hide the action bar and
        // the system UI.
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            HomeActivity.hideSystemUi(TvSeriesOneActivity.this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        try {
            topLayout = findViewById(R.id.top_relative_layout);
            // The background image loads asynchronously. A solid colour shows while it loads and
            // if it fails, onResourceReady swaps the image in, and onLoadCleared leaves the
            // current background as it is.
            Glide.with(this).load(R.drawable.back119).into(new CustomTarget<Drawable>() {
                @Override
                public final void onLoadFailed(Drawable errorDrawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(TvSeriesOneActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public final void onLoadStarted(Drawable placeholder) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(TvSeriesOneActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public final void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public final void onResourceReady(Drawable resource) {
                    topLayout.setBackground(resource);
                }
            });

        } catch (Exception e) {
            // The same solid colour is used if starting the load throws.
            topLayout.setBackgroundColor(ContextCompat.getColor(TvSeriesOneActivity.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }
        movieNameView = findViewById(R.id.movie_name_is);
        genreView = findViewById(R.id.genre);
        ageView = findViewById(R.id.age);
        yearView = findViewById(R.id.year);
        lengthView = findViewById(R.id.length);
        ratingBar = findViewById(R.id.rating_bar);
        directorView = findViewById(R.id.director);
        actorsView = findViewById(R.id.actors);
        descriptionView = findViewById(R.id.description);
        posterView = findViewById(R.id.poster);
        // The grid starts empty and is filled only by later responses or category clicks.
        seriesList.clear();
        useCachedCategories = false;

        groupInfoLayout = findViewById(R.id.group_info_layout);
        channelsCategoryView = findViewById(R.id.channels_category);
        favoritesDb = new FavoritesDb(this);
        historyDb = new HistoryDb(this);
        // "no" only rebuilds AppState.favoriteIds. No grid adapter exists yet, so asking for a
        // redraw here would throw inside refreshFavorites and end in its catch.
        refreshFavorites("no");
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        try {
            dateTimeView = findViewById(R.id.vod_date_time);

            // The clock shows at once as "HH:mm | weekday, dd. month yyyy" in the default locale.
            // clockTask then refreshes it.
            final Calendar c = Calendar.getInstance();
            DateFormat df = new SimpleDateFormat("HH:mm");
            DateFormat dfo = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
            String a = df.format(c.getTime()) + " | " + dfo.format(c.getTime());
            dateTimeView.setText(a);

            final Handler handler = new Handler();
            // The first refresh comes after 20 * 1000 ms, that is 20 seconds. clockTask reposts
            // itself with the same delay.
            handler.postDelayed(clockTask, 20 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        scrollView = findViewById(R.id.hor_scroll_view);

        searchButton = findViewById(R.id.search_btn);
        // The search button starts hidden. It appears only after focus moves right into the grid,
        // and it is hidden again when the category list gets focus or a new category row is
        // highlighted.
        searchButton.setVisibility(View.INVISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchDialog();
            }
        });

        categoryList = findViewById(R.id.cat_list);
        seriesGrid = findViewById(R.id.vod_chan_list);
        channelsCountView = findViewById(R.id.channels_count);
        // AppState.categories is shared static state and fetchCategories only appends to it.
        // Emptying it here keeps a new instance from listing a previous instance's categories a
        // second time.
        AppState.categories.clear();

        seriesGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // On key down for this key code, the horizontal scroll view scrolls, the info
                // panel hides, and isBackPending is set so that onKeyDown swallows the next BACK.
                // Returning false leaves the event to the grid's own handling.
                if (keyCode == 4 && keyEvent.getAction() == 0) {
                    isBackPending = true;
                    scrollView.setSmoothScrollingEnabled(true);
                    scrollView.arrowScroll(17);

                    if (groupInfoLayout != null) {
                        groupInfoLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        categoryList.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View param3View, int param3Int, KeyEvent param3KeyEvent) {
                // DPAD_RIGHT on the category list moves focus to the first grid item, scrolls the
                // horizontal view and shows the info panel. Returning false lets the default focus
                // handling run as well.
                if (param3Int == KeyEvent.KEYCODE_DPAD_RIGHT && param3KeyEvent.getAction() == 0) {
                    try {
                        Log.d("TvSeriesOneActivity", "onKey: calls");
                        seriesGrid.setSelection(0);
                        seriesGrid.requestFocus();
                        scrollView.setSmoothScrollingEnabled(true);
                        scrollView.arrowScroll(66);
                        if (groupInfoLayout != null) {
                            groupInfoLayout.setVisibility(View.VISIBLE);
                        }
                        Handler handler = new Handler();
                        // The search button appears 700 ms after focus enters the grid. The null
                        // check covers the case where the layout has no such view.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (searchButton != null) {
                                    searchButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 700L);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                return false;
            }

        });

        categoryList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View param3View, boolean param3Boolean) {
                // Only gaining focus matters here: returning to the category list hides the info
                // panel and the search button.
                if (param3Boolean) {
                    if (groupInfoLayout != null) {
                        groupInfoLayout.setVisibility(View.GONE);
                    }
                    searchButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // These ids let the D-pad jump between the list and the grid: right from the list, left
        // from the grid.
        categoryList.setNextFocusRightId(R.id.vod_chan_list);
        seriesGrid.setNextFocusLeftId(R.id.cat_list);

        // The request's getParams() hands these entries over as form fields. Every later request path
        // overwrites this map first.
        try {
            requestParams = new HashMap<>();
            requestParams.clear();
            requestParams.put("username", AppConfig.username);
            requestParams.put("password", AppConfig.password);
            requestParams.put("action", "get_series_categories");

            fetchCategories();
        } catch (Exception e) {
            e.printStackTrace();
        }

        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> param3AdapterView, View param3View, int param3Int, long param3Long) {
                try {
                    // A newly highlighted category row clears any suppression left over from a
                    // long press.
                    suppressClick = false;
                    searchButton.setVisibility(View.INVISIBLE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> param3AdapterView) {
            }
        });


        seriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    // Set by a long press on this grid, so a click that arrives with or after that
                    // press is ignored until the dialog closes.
                    if (suppressClick) {
                        return;
                    }
                    SeriesItem item = seriesList.get(position);
                    // The chosen series is also kept in AppState.currentSeries besides the extras.
                    AppState.currentSeries = item;

                    Intent intent = new Intent(TvSeriesOneActivity.this,TvSeriesM3uDetailActivity.class);
                    intent.putExtra("seriesName",item.name);
                    intent.putExtra("seriesImage",item.imageUrl);
                    intent.putExtra("releaseDate",item.releaseDate);
                    intent.putExtra("seriesRating",item.rating);
                    intent.putExtra("youtube",item.youtubeUrl);
                    intent.putExtra("series_stream_id", item.seriesId);
                    // The request code 7274 is matched in onActivityResult, which refreshes
                    // favorites once the detail screen closes.
                    startActivityForResult(intent, 7274);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        });
        seriesGrid.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View itemView,
                                                   final int position,
                                                   long id) {

                        // Set before the dialog opens, because the listener returns false. The
                        // long press is then not consumed and a click can still reach onItemClick.
                        suppressClick = true;

                        // In History mode the dialog offers to delete the entry from history. In
                        // every other mode it offers to add or remove a favorite.
                        if (showHistory) {
                            final SeriesItem item = seriesList.get(position);
                            if (item == null) {
                                return false;
                            }
                            final android.app.Dialog dialog = new android.app.Dialog(TvSeriesOneActivity.this);
                            View promptView = getLayoutInflater().inflate(R.layout.app_history_dialog, null);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(promptView);
                            try {
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            TextView txtInfo = promptView.findViewById(R.id.history_text);
                            Button okay = promptView.findViewById(R.id.dialog_yes);
                            final android.app.Dialog finalDialog = dialog;
                            okay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (historyDb != null) {
                                            // History entries are stored per server, so removal
                                            // and reload both use AppConfig.baseUrl.
                                            historyDb.remove(item, AppConfig.baseUrl);
                                            // History is reloaded in reverse stored order, as the
                                            // History row does. Deleting B from stored [A, B, C]
                                            // leaves the grid showing [C, A].
                                            seriesList.clear();
                                            Vector<SeriesItem> vector = historyDb.getAll(AppConfig.baseUrl);
                                            if (!vector.isEmpty()) {
                                                for (int i = vector.size() - 1; i >= 0; i--) {
                                                    seriesList.add(vector.get(i));
                                                }
                                            }
                                            AppState.setAllSeries(seriesList);
                                            seriesAdapter.notifyDataSetChanged();
                                            seriesGrid.invalidate();
                                            categoryList.clearFocus();

                                            try {
                                                // The counter restarts at the first item of the new
                                                // size, for example "1 / 2" after one of three
                                                // entries is deleted.
                                                currentPosition = 1;
                                                totalCount = seriesList.size();
                                                if (channelsCountView != null) {
                                                    channelsCountView.setText(currentPosition + " / " + totalCount);
                                                }
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                        suppressClick = false;
                                        if (finalDialog != null && finalDialog.isShowing()) {
                                            finalDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            Button no = promptView.findViewById(R.id.dialog_no);
                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        suppressClick = false;
                                        if (finalDialog != null && finalDialog.isShowing()) {
                                            finalDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // With setCancelable(false), back and outside taps do not close the
                            // dialog, so suppressClick is reset only through its two buttons.
                            dialog.setCancelable(false);
                            txtInfo.setText("Do you want to delete " + item.name + " from history?");
                            dialog.show();
                        } else {
                            final SeriesItem item = seriesList.get(position);
                            if (item == null) {
                                return false;
                            }
                            final android.app.Dialog dialog = new android.app.Dialog(TvSeriesOneActivity.this);
                            View promptView = getLayoutInflater().inflate(R.layout.app_fav_dialog, null);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(promptView);
                            try {
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            TextView txtInfo = promptView.findViewById(R.id.fav_text);
                            Button okay = promptView.findViewById(R.id.dialog_okay);
                            final android.app.Dialog finalDialog = dialog;
                            okay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FavoritesDb db = favoritesDb;
                                    if (db != null) {
                                        // In Favorites view removal also rebuilds the grid and
                                        // AppState.favoriteIds. Elsewhere it only toggles
                                        // membership.
                                        if (showFavorites) {
                                            try {
                                                db.remove(item, AppConfig.baseUrl);
                                                seriesList.clear();
                                                AppState.favoriteIds.clear();

                                                // Favorites keep their stored order, unlike history.
                                                // favoriteIds is rebuilt in the same pass, so it
                                                // matches exactly what the grid shows.
                                                Vector<SeriesItem> vector = favoritesDb.getAll(AppConfig.baseUrl);
                                                for (SeriesItem ch : vector) {
                                                    seriesList.add(ch);
                                                    AppState.favoriteIds.add(ch.seriesId);
                                                }
                                                AppState.setAllSeries(seriesList);
                                                seriesAdapter.notifyDataSetChanged();
                                                seriesGrid.invalidate();
                                                categoryList.clearFocus();
                                                Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();

                                                try {
                                                    currentPosition = 1;
                                                    totalCount = seriesList.size();
                                                    if (channelsCountView != null) {
                                                        channelsCountView.setText(currentPosition + " / " + totalCount);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Membership is checked per server, so a series can be
                                            // a favorite on one baseUrl and not on another. Here
                                            // the same button adds or removes depending on that
                                            // check.
                                            if (!db.contains(item.seriesId,AppConfig.baseUrl)) {
                                                favoritesDb.add(item,AppConfig.baseUrl);
                                                Toast.makeText(getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG).show();
                                            } else {
                                                favoritesDb.remove(item, AppConfig.baseUrl);
                                                Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                            }
                                            // Rebuilds AppState.favoriteIds and redraws the grid
                                            // after the toggle.
                                            refreshFavorites("yes");
                                        }
                                    }
                                    suppressClick = false;
                                    if (finalDialog != null && finalDialog.isShowing()) {
                                        finalDialog.dismiss();
                                    }
                                }
                            });
                            Button no = promptView.findViewById(R.id.dialog_cancel);
                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        suppressClick = false;
                                        if (finalDialog != null && finalDialog.isShowing()) {
                                            finalDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialog.setCancelable(false);
                            // The prompt and the button label use the same contains test as the
                            // Okay handler, so the label matches the action unless favorites
                            // change while the dialog is open. If favoritesDb is null, both keep
                            // their layout defaults.
                            if (showFavorites) {
                                txtInfo.setText("Do you want to remove " + item.name + " from Favorite?");
                                okay.setText("Remove");
                            } else {
                                if (favoritesDb != null) {
                                    if (!favoritesDb.contains(item.seriesId, AppConfig.baseUrl)) {
                                        txtInfo.setText("Do you want to add " + item.name + " to Favourite?");
                                        okay.setText("Add");
                                    } else {
                                        txtInfo.setText("Do you want to remove " + item.name + " from Favourite?");
                                        okay.setText("Remove");
                                    }
                                }
                            }
                            dialog.show();
                        }

                        // Returning false means the long press is not consumed (see suppressClick
                        // above).
                        return false;

                    }
                });


        seriesGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            public void onItemSelected(AdapterView<?> param3AdapterView, View param3View, int param3Int, long param3Long) {
                try {
                    // Every highlight change builds get_series_info fields for that series and
                    // sends one request, so scrolling through the grid sends one info request per
                    // highlighted item.
                    SeriesItem item = seriesList.get(param3Int);
                    if (item != null) {

                        try {
                            requestParams = new HashMap<>();
                            requestParams.clear();
                            requestParams.put("username", AppConfig.username);
                            requestParams.put("password", AppConfig.password);
                            requestParams.put("action", "get_series_info");
                            requestParams.put("series_id", item.seriesId);
                            fetchSeriesInfo(TvSeriesOneActivity.this);
                        } catch (Exception exception) { ;
                            exception.printStackTrace();
                        }

                    }
                    try {
                        // The counter is one-based: highlighting index 4 shows "5 / totalCount".
                        // It updates even when the item is null.
                        currentPosition = param3Int + 1;

                        if (channelsCountView != null) {

                            channelsCountView.setText(currentPosition + " / " + totalCount);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> param3AdapterView) {
            }
        });


        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The tapped row's label text becomes the category header above the grid.
                    TextView label = view.findViewById(R.id.label);
                    if (label != null) {
                        if (channelsCategoryView != null) {
                            channelsCategoryView.setText("" + label.getText().toString());
                        }
                    }
                    // The grid is emptied at once so that old series vanish while new content
                    // loads. Before the first series response no adapter exists, hence the null
                    // check.
                    seriesList.clear();
                    if (seriesAdapter != null) seriesAdapter.notifyDataSetChanged();
                    String categoryId = null;
                    if (i == 0) {
                        showHistory = false;
                        showFavorites = true;
                        AppState.favoriteIds.clear();
                        // Favorites fill the grid and rebuild AppState.favoriteIds in one pass.
                        // refreshFavorites("no") below then rebuilds the same ids from the
                        // database without a redraw.
                        Vector<SeriesItem> vector = favoritesDb.getAll(AppConfig.baseUrl);
                        for (SeriesItem ch : vector) {
                            seriesList.add(ch);
                            AppState.favoriteIds.add(ch.seriesId);
                        }
                        AppState.setAllSeries(seriesList);

                        refreshFavorites("no");
                        seriesAdapter.notifyDataSetChanged();
                        seriesGrid.invalidate();
                        seriesGrid.setSelection(0);
                        try {
                            currentPosition = 1;
                            totalCount = seriesList.size();
                            if (channelsCountView != null) {
                                channelsCountView.setText(currentPosition + " / " + totalCount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (i == 1) {
                        showFavorites = false;
                        showHistory = true;
                        // Without a history database the grid stays empty, and the counter and the
                        // header keep their previous values.
                        if (historyDb == null) {
                            return;
                        }
                        Vector<SeriesItem> v = historyDb.getAll(AppConfig.baseUrl);
                        if (!v.isEmpty()) {
                            // The order is reversed so the last stored entry comes first: stored
                            // [A, B, C] shows as [C, B, A].
                            for (int j = v.size() - 1; j >= 0; j--) {
                                seriesList.add(v.get(j));
                            }
                        }
                        AppState.setAllSeries(seriesList);
                        seriesAdapter.notifyDataSetChanged();
                        seriesGrid.invalidate();
                        seriesGrid.setSelection(0);
                        try {
                            currentPosition = 1;
                            totalCount = seriesList.size();
                            if (channelsCountView != null) {
                                channelsCountView.setText(currentPosition + " / " + totalCount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;

                    } else {
                        showHistory = false;
                        showFavorites = false;
                        CategoryItem itemCategory = null;
                        String key = null;

                        // With cached categories, the row's key is first mapped through
                        // SavedCategory.nameMap and used as is when unmapped. Otherwise
                        // row i is AppState.categories[i - 2]; row 5, for example, is index 3.
                        if (useCachedCategories) {
                            key = (String) SavedCategory.nameMap.get(categoryKeys.get(i));
                            if (key == null) {
                                key = categoryKeys.get(i);
                            }
                            itemCategory = AppState.findCategory(key);
                        } else {
                            // the first two rows are Favorites and History
                            itemCategory = AppState.categories.get(i - 2);
                        }


                        // If no category was found, itemCategory is null and this line throws. The
                        // outer catch logs it, and the grid stays empty.
                        categoryId = itemCategory.categoryId;

                        requestParams = new HashMap<>();
                        requestParams.clear();
                        requestParams.put("username", AppConfig.username);
                        requestParams.put("password", AppConfig.password);
                        requestParams.put("action", "get_series");
                        requestParams.put("category_id", categoryId);
                        // By this point requestParams holds the get_series fields for this
                        // category, and the request object receives the activity itself.
                        requestSeriesByCategory(TvSeriesOneActivity.this);
                        return;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Recomputes the clock text, then posts itself again after 20 seconds on a new Handler for the
     * current thread's looper, unless isDestroyed is set. A run already posted before onDestroy
     * still fires once, updates the text and stops there.
     */
    public Runnable clockTask = new Runnable() {
        @Override
        public void run() {
            try {
                final Calendar c = Calendar.getInstance();
                DateFormat df = new SimpleDateFormat("HH:mm");
                DateFormat dfo = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
                String a = df.format(c.getTime()) + " | " + dfo.format(c.getTime());
                if (dateTimeView != null) {
                    dateTimeView.setText(a);
                }
                if (!isDestroyed) {
                    final Handler handler = new Handler();
                    handler.postDelayed(clockTask, 20 * 1000);
                }
            } catch (Exception e) {
                Log.d("Rowan", "Exception in setTime");
            }
        }
    };

    @Override
    public final void onDestroy() {
        // Set before super.onDestroy so that the clock loop stops at its next tick.
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK first uses up a pending isBackPending set by the grid's key listener and returns
        // true. Otherwise it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBackPending) {
                isBackPending = false;
                return true;
            }
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == AppConfig.searchKeyCode) {
            showSearchDialog();
        } else {
            int defaultKeyCode = AppConfig.defaultKeyCode;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the get_series_categories fields set in onCreate. Each category in the reply is
     * appended to AppState.categories unless hidden, and then refreshSeriesCategories starts the
     * second request. A reply that is not a JSON array stops in the catch before that call, so the
     * second request is never sent.
     */
    public final void fetchCategories() {
        RequestQueue rq = Volley.newRequestQueue(TvSeriesOneActivity.this);
        String url = AppConfig.baseUrl + AppConfig.apiPath;
        Request request = new StringRequest(
                Request.Method.POST,
                url,

                new Response.Listener() {
                    @Override
                    public final void onResponse(Object result) {
                        String response = (String) result;

                        try {
                            // Hidden names are stored as AppConfig.baseUrl followed by the
                            // category name, so the same name can be hidden on one server and
                            // listed on another.
                            SeriesPreferencesDb rp = new SeriesPreferencesDb(TvSeriesOneActivity.this);
                            Vector<String> vector = rp.getValues("seriesptable");
                            JSONArray arr = new JSONArray(response);
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                CategoryItem item = CategoryItem.fromJson(obj);
                                // skip categories hidden for this server
                                if (!vector.contains(AppConfig.baseUrl + item.categoryName)) {
                                    AppState.categories.add(item);
                                }

                            }
                            refreshSeriesCategories(TvSeriesOneActivity.this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new CategoryErrorLogger()) {
            // Copies requestParams at the moment Volley builds the body, not when the request is
            // queued. A null map sends no form body.
            @Override
            public final Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }

                Map<String, String> map = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    map.put(key, requestParams.get(key));
                }

                return map;
            }

            @Override
            public final Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Each attempt waits 10000 ms, with one retry and Volley's default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley's response cache is turned off, so every call reaches the server.
        request.setShouldCache(false);
        rq.add(request);
    }

    /**
     * Replaces the grid with the series of the category in requestParams, sorted by
     * SeriesDateComparator. A new adapter is built for each response.
     */
    public final void fetchSeries() {
        // Each call creates its own RequestQueue, and the reply is handled on the main thread by
        // the listener below.
        RequestQueue rq = Volley.newRequestQueue(TvSeriesOneActivity.this);
        String url = AppConfig.baseUrl + AppConfig.apiPath;
        Request request = new StringRequest(
                Request.Method.POST,
                url,

                new Response.Listener() {
                    @Override
                    public final void onResponse(Object result) {
                        String response = (String) result;
                        try {
                            seriesList.clear();
                            // One English-locale Calendar is shared by every SeriesItem.fromJson
                            // call in this response.
                            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                            JSONArray arr = new JSONArray(response);
                            for (int i = 0; i < arr.length(); i++) {
                                seriesList.add(SeriesItem.fromJson(arr.getJSONObject(i), calendar));
                            }
                            AppState.setAllSeries(seriesList);
                            Collections.sort(seriesList, new SeriesDateComparator());
                            // A new adapter over seriesList is built for every response, with the
                            // TV or regular row layout chosen by the same device test as the
                            // activity layout, and the first item is selected.
                            if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                                seriesAdapter = new SeriesAdapter(TvSeriesOneActivity.this, R.layout.category_text_item_androidtv, seriesList);
                            } else {
                                seriesAdapter = new SeriesAdapter(TvSeriesOneActivity.this, R.layout.category_text_item95, seriesList);
                            }
                            seriesAdapter.notifyDataSetChanged();
                            seriesGrid.setAdapter(seriesAdapter);
                            seriesGrid.setSelection(0);
                            try {
                                // Only totalCount is recomputed here. The left side of the counter
                                // shows currentPosition as last set.
                                totalCount = seriesList.size();
                                if (channelsCountView != null) {
                                    channelsCountView.setText(currentPosition + " / " + totalCount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new SeriesErrorLogger()) {
            @Override
            public final Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }

                Map<String, String> map = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    map.put(key, requestParams.get(key));
                }

                return map;
            }

            @Override
            public final Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        rq.add(request);
    }

    /**
     * Clears seriesItems, categoryKeys and SavedCategory.nameMap, then sends a GET to a fixed
     * backend address rather than AppConfig.baseUrl. The reply and any error go to
     * TvSeriesOneLoadListener and TvSeriesOneErrorListener with this activity. No retry policy is
     * set here, so Volley's default applies.
     */
    public static void refreshSeriesCategories(TvSeriesOneActivity activity) {
        activity.seriesItems.clear();
        activity.categoryKeys.clear();
        SavedCategory.nameMap.clear();
        RequestQueue rq = Volley.newRequestQueue(activity);
        String url = "http://backend.example/adminx/api.php";

        Request request = new StringRequest(
                Request.Method.GET,
                url,

                new TvSeriesOneLoadListener(activity),
                new TvSeriesOneErrorListener(activity));
        request.setShouldCache(false);
        rq.add(request);
    }

    /**
     * Fills the category list from AppState.getCategories(), passing 4 on TV layouts and 6
     * otherwise. It then focuses row 2, the first server category under Favorites and History, and
     * loads AppState.categories index 0 through fetchSeries. With no categories, get(0) throws
     * after the adapter is set, and the catch logs it.
     */
    public static void showCategories(TvSeriesOneActivity activity) {
        try {
            activity.useCachedCategories = false;
            if (HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
                activity.categoryList.setAdapter(new CategoryAdapter(activity, AppState.getCategories(), 4));
            } else {
                activity.categoryList.setAdapter(new CategoryAdapter(activity, AppState.getCategories(), 6));
            }
            activity.categoryList.requestFocus();
            activity.categoryList.setSelection(2);
            activity.channelsCategoryView.setText("" + AppState.categories.get(0).categoryName);
            activity.requestParams = new HashMap<>();
            activity.requestParams.clear();
            activity.requestParams.put("username", AppConfig.username);
            activity.requestParams.put("password", AppConfig.password);
            activity.requestParams.put("action", "get_series");
            activity.requestParams.put("category_id", AppState.categories.get(0).categoryId);
            activity.fetchSeries();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the category request as a SeriesListRequest given the activity, and
     * SeriesListResponseListener handles the reply. It uses the same 10-second, one-retry policy
     * and disabled cache as the other POSTs.
     */
    public static void requestSeriesByCategory(TvSeriesOneActivity activity) {
        RequestQueue rq = Volley.newRequestQueue(activity);

        String url = AppConfig.baseUrl + AppConfig.apiPath;
        Request request = new SeriesListRequest(
                activity,
                url,
                new SeriesListResponseListener(activity),
                new SeriesErrorLogger()
        );
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        rq.add(request);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TvSeriesOneActivity", "onActivityResult req=" +
                requestCode +
                ", res=" + resultCode);
        try {
            switch (requestCode) {
                case 7274:
                    try {
                        // Outside Favorites mode only the favorite ids and the grid marks are
                        // refreshed. In Favorites mode the list is rebuilt, so series removed on
                        // the detail screen disappear from the grid.
                        if (!showFavorites) {
                            refreshFavorites("yes");
                        } else {
                            seriesList.clear();
                            AppState.favoriteIds.clear();
                            Vector<SeriesItem> vector = favoritesDb.getAll(AppConfig.baseUrl);
                            for (SeriesItem ch : vector) {
                                seriesList.add(ch);
                                AppState.favoriteIds.add(ch.seriesId);
                            }
                            seriesAdapter.notifyDataSetChanged();
                            seriesGrid.invalidate();
                            categoryList.clearFocus();
                            try {
                                currentPosition = 1;
                                totalCount = seriesList.size();
                                if (channelsCountView != null) {
                                    channelsCountView.setText(currentPosition + " / " + totalCount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs for every request code after the switch, including code paths that threw.
        HomeActivity.hideSystemUi(TvSeriesOneActivity.this);
    }

    /**
     * Sends the get_series_info fields the caller put into requestParams. No retry policy or cache
     * setting is applied here, so Volley's defaults hold.
     */
    public static void fetchSeriesInfo(TvSeriesOneActivity activity) {
        RequestQueue rq = Volley.newRequestQueue(activity);

        String url = AppConfig.baseUrl + AppConfig.apiPath;
        rq.add(new SeriesInfoRequest(
                activity,
                url,
                new SeriesInfoResponseListener(activity),
                new SeriesErrorLogger()
        ));
    }

    public final void showSearchDialog() {
        try {
            final android.app.Dialog dialog = new android.app.Dialog(this);
            View promptView;

            // The same device test as onCreate picks the TV or the regular search layout. Both
            // must provide search_et and the two buttons.
            UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
            if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                promptView = getLayoutInflater().inflate(R.layout.series_search_dialog_tv, null);
            } else {

                promptView = getLayoutInflater().inflate(R.layout.series_search_dialog, null);

            }


            final EditText searchText = promptView.findViewById(R.id.search_et);
            Button ok = promptView.findViewById(R.id.search_ok_button);
            Button cancel = promptView.findViewById(R.id.search_cancel_button);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(promptView);

            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }


            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text shows a toast and leaves the dialog open. Text made only of
                    // spaces is not empty and goes on to the search.
                    if (searchText != null && searchText.getText().toString().isEmpty()) {
                        Toast.makeText(TvSeriesOneActivity.this, "no text found to search", Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }


                        String searchKey = searchText.getText().toString();
                        alSearch(searchKey);

                    }

                }
            });

            // Cancel only closes the dialog. The grid and the counter keep their current content.
            cancel.setOnClickListener(new DismissDialogListener(dialog));

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters AppState.allSeries by a case-insensitive substring match, lowercasing in the default
     * locale. "lost" matches "The Lost Room" but not "Lots". An empty key returns before the grid
     * is touched.
     */
    private void alSearch(String searchKey) {
        int mCurrentIndex = DEFAULT_INDEX;
        if (searchKey.length() == 0) {
            return;
        }
        seriesList.clear();

        // The search covers AppState.allSeries, not just what the grid shows now, and the matches
        // replace the grid content.
        for (SeriesItem item : AppState.allSeries) {
            if (item.name.toLowerCase().contains(searchKey.toLowerCase())) {
                seriesList.add(item);
            }
        }
        // The current grid content is replaced by the matches, and the counter restarts at 1.
        // Before any series response there is no adapter to tell.
        if (seriesAdapter != null) seriesAdapter.notifyDataSetChanged();
        try {
            currentPosition = 1;
            totalCount = seriesList.size();
            if (channelsCountView != null) {
                channelsCountView.setText(currentPosition + " / " + totalCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds AppState.favoriteIds from favorites for this server. Only "yes", in any case, also
     * redraws the grid, and a null status ends in the catch.
     */
    public final void refreshFavorites(String status) {
        try {
            // Without a favorites database the ids keep their previous contents, but the status
            // check below still runs.
            if (favoritesDb != null) {
                AppState.favoriteIds.clear();
                Vector<SeriesItem> vector = favoritesDb.getAll(AppConfig.baseUrl);
                for (SeriesItem item : vector) {
                    AppState.favoriteIds.add(item.seriesId);

                }
            }
            // With "yes" and no adapter built yet, notifyDataSetChanged throws and the catch logs
            // it, after the ids have already been rebuilt.
            if (status.equalsIgnoreCase("yes")) {
                seriesAdapter.notifyDataSetChanged();
                seriesGrid.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
