/*
 * Shows a browsable grid of TV series by category, with favorites and watch history kept in local
 * databases. Startup runs a chain: onCreate fills requestParams and calls loadCategoryList. Its
 * response puts the categories not hidden by saved preferences into AppState.categories, then
 * loadCategories sends a second request that SeriesLoadListener handles. In the category list, row
 * 0 shows favorites, row 1 shows history and later rows fetch that category's series. The instance
 * seriesList backs the grid adapter, while the static AppState fields (categories, allSeries,
 * favoriteIds, currentSeries) are shared with the listener classes. Tapping a grid item opens the
 * detail screen, and a long press opens a dialog that deletes a history entry or toggles a
 * favorite.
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
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import app.listeners.AppConfig;
import app.listeners.AppState;
import app.listeners.DismissClickListener;
import app.listeners.SearchDialogOkListener;
import app.listeners.SeriesInfoListener;
import app.listeners.SeriesInfoRequest;
import app.listeners.SeriesLoadListener;
import app.listeners.TvSeriesErrorListener;

import adapters.CategoryAdapter;
import adapters.SeriesAdapter;
import database.FavoritesDb;
import database.HistoryDb;
import database.SeriesPreferencesDb;
import models.CategoryItem;
import models.SavedCategory;
import models.SeriesItem;
import org.json.JSONArray;
import util.AppHelpers;
import util.LogHelpers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

public class TvSeriesMobileActivity extends AppCompatActivity {
    public ListView categoryList;
    public GridView seriesGrid;
    /**
     * Backs the grid: seriesAdapter is built over this same Vector in loadSeries, so it must be
     * changed in place (clear/add) and followed by notifyDataSetChanged, never replaced.
     */
    public Vector<SeriesItem> seriesList = new Vector<>();
    /**
     * Cleared together with categoryIds and the static SavedCategory.nameMap in loadCategories; in
     * search mode the category click reads categoryIds by the clicked row index.
     */
    public Vector<SavedCategory> categories = new Vector<>();
    public Vector<String> categoryIds = new Vector<>();
    public SeriesAdapter seriesAdapter;
    public HistoryDb historyDb;
    /**
     * True only while row 1 (history) is shown; picks the delete-from-history dialog on long press
     * instead of the favorites dialog.
     */
    public boolean showingHistory = false;
    public FavoritesDb favoritesDb;
    /**
     * Set on every long press and cleared by each dialog button, so the short-click handler opens
     * no detail screen while a dialog is up.
     */
    public boolean itemDialogOpen = false;
    /**
     * Switches how a clicked category row is resolved: by categoryIds through
     * SavedCategory.nameMap when true, by position in AppState.categories when false.
     */
    public boolean inSearchMode;
    /**
     * Read from the isTablet boolean resource in onCreate; decides the window setup and whether
     * system UI is hidden again after returning from another activity.
     */
    public boolean isTablet;
    /**
     * True only while row 0 (favorites) is shown; the long-press dialog then only offers removal
     * and rebuilds the grid from the favorites database.
     */
    public boolean showingFavorites = false;
    public RelativeLayout topLayout;
    public EditText searchEditText;
    public ImageButton searchButton;
    /**
     * Form parameters sent with the next request.
     */
    public HashMap<String, String> requestParams;

    /**
     * Filters by case-insensitive substring over AppState.allSeries, not over the grid's current
     * contents, so results are drawn from whatever list was last published there (a category,
     * favorites or history). Example: query "bad" keeps a series named "Breaking Bad".
     */
    public static void searchSeries(TvSeriesMobileActivity activity, String query) {
        try {
            // An empty query leaves the grid untouched instead of clearing it; any exception, such
            // as a missing adapter, is printed and swallowed.
            if (query.length() != 0) {
                activity.seriesList.clear();
                for (SeriesItem baseSeries : AppState.allSeries) {
                    if (baseSeries.name.toLowerCase().contains(query.toLowerCase())) {
                        activity.seriesList.add(baseSeries);
                    }
                }
                activity.seriesAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a series request for the current category through SeriesInfoRequest, which is handed
     * the activity, with SeriesInfoListener handling the reply. It is used by the category click,
     * while selectFirstCategory goes through loadSeries instead.
     */
    public static void fetchSeriesInfo(TvSeriesMobileActivity tvSeriesMobileActivity) {
        // A new Volley queue is created on each call rather than shared across requests.
        RequestQueue requestQueue = Volley.newRequestQueue(tvSeriesMobileActivity);
        Request stringRequest = new SeriesInfoRequest(tvSeriesMobileActivity,
                AppConfig.baseUrl + AppConfig.apiPath,
                new SeriesInfoListener(tvSeriesMobileActivity),
                new SeriesListErrorLogger());
        // 10000 ms initial timeout with a single retry and Volley's default backoff multiplier;
        // caching is off so every call hits the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Empties both lists and the static SavedCategory.nameMap before the request, so
     * SeriesLoadListener rebuilds them from nothing. nameMap is static, so the clear affects
     * every holder of it.
     */
    public static void loadCategories(TvSeriesMobileActivity activity) {
        activity.categories.clear();
        activity.categoryIds.clear();
        SavedCategory.nameMap.clear();
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        // A GET to a fixed endpoint rather than AppConfig.baseUrl; the reply goes to
        // SeriesLoadListener, which refills the lists cleared above, and errors go to
        // TvSeriesErrorListener.
        Request stringRequest = new StringRequest(Request.Method.GET,
             "http://panel.example/adminx/api.php",
                new SeriesLoadListener(activity),
                new TvSeriesErrorListener(activity));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Resets to the first real category: installs a fresh CategoryAdapter over
     * AppState.getCategories(), rebuilds requestParams for a get_series call on
     * AppState.categories.get(0), then loads its series.
     */
    public static void selectFirstCategory(TvSeriesMobileActivity activity) {
        try {
            activity.inSearchMode = false;
            activity.categoryList.setAdapter(new CategoryAdapter(activity, AppState.getCategories(), 3));
            activity.categoryList.requestFocus();
            // Row 2 is the first real category because rows 0 and 1 are favorites and history,
            // matching the i - 2 offset in the category click handler.
            activity.categoryList.setSelection(2);
            activity.requestParams = new HashMap<>();
            activity.requestParams.clear();
            activity.requestParams.put("username", AppConfig.username);
            activity.requestParams.put("password", AppConfig.password);
            activity.requestParams.put("action", "get_series");
            // If AppState.categories is empty, get(0) throws, the catch prints it, and loadSeries
            // is never called.
            activity.requestParams.put("category_id", AppState.categories.get(0).categoryId);
            activity.loadSeries();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        LogHelpers.log("onActivityResult req=", req, ", res=", res, "TvSeriesMobileActivity");
        if (this.isTablet) {
            HomeActivity.hideSystemUi(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_mobile);
        try {
            this.topLayout = findViewById(R.id.top_relative_layout);
            // Loads the background image asynchronously. A solid color is shown while it loads and
            // if it fails, and the drawable replaces it once ready.
            Glide.with(this).load(R.drawable.back119).into(new CustomTarget<Drawable>() {
                @Override
                public final void onLoadFailed(Drawable errorDrawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(TvSeriesMobileActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public final void onLoadStarted(Drawable placeholder) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(TvSeriesMobileActivity.this, R.color.colorSettingBackground));
                }

                // Does nothing on clear, so whatever background was last set stays in place.
                @Override
                public final void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public final void onResourceReady(Drawable resource) {
                    Drawable item = resource;
                    topLayout.setBackground(item);
                }
            });
        } catch (Exception e) {
            this.topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSettingBackground));
            e.printStackTrace();
        }
        this.seriesList.clear();
        this.inSearchMode = false;
        this.favoritesDb = new FavoritesDb(this);
        this.historyDb = new HistoryDb(TvSeriesMobileActivity.this);
        // Called with "no" because seriesAdapter is still null here; only AppState.favoriteIds is
        // rebuilt, and notifyDataSetChanged is not touched.
        refreshFavorites("no");
        this.isTablet = getResources().getBoolean(R.bool.isTablet);
        // Both branches add the same two window flags; tablets additionally change decor
        // visibility, hide the action bar if one exists and hide the system UI.
        if (this.isTablet) {
            getWindow().addFlags(128);
            getWindow().addFlags(1024);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            HomeActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(1024);
            getWindow().addFlags(128);
        }
        getWindow().setSoftInputMode(2);
        // AppState.categories is static and the category response only appends to it, so it is
        // emptied first to avoid entries piling up across visits to this screen.
        AppState.categories.clear();
        this.categoryList = findViewById(R.id.cat_list);
        this.seriesGrid = findViewById(R.id.vod_chan_list);
        // Links focus left and right between the category list and the grid for directional key
        // navigation.
        this.categoryList.setNextFocusRightId(R.id.vod_chan_list);
        this.seriesGrid.setNextFocusLeftId(R.id.cat_list);
        try {
            // Must be filled before loadCategoryList. Its getParams() reads this field whenever it is
            // called, so a later reassignment changes what is sent.
            this.requestParams = new HashMap<>();
            this.requestParams.clear();
            this.requestParams.put("username", AppConfig.username);
            this.requestParams.put("password", AppConfig.password);
            this.requestParams.put("action", "get_series_categories");
            loadCategoryList();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AppHelpers.log(new StringBuilder().append("onCreate: "), metrics.densityDpi,
                "TvSeriesMobileActivity");
        // Only phones at a density of 480 get a fixed 4 columns; every other device keeps the
        // column count from the layout.
        if (!this.isTablet && metrics.densityDpi == 480) {
            this.seriesGrid.setNumColumns(4);
        }
        this.searchEditText = findViewById(R.id.search_et);
        this.searchButton = findViewById(R.id.movie_drama_search_button);
        LinearLayout searchDialog = findViewById(R.id.search_dialog);
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches when the field has text; an empty field shows a short toast instead.
                if (searchEditText == null || !AppHelpers.isEmpty(searchEditText)) {
                    TvSeriesMobileActivity.searchSeries(TvSeriesMobileActivity.this, searchEditText.getText().toString());
                } else {
                    Toast.makeText(TvSeriesMobileActivity.this, "no text found to search", 0).show();
                }
            }
        });
        // Row 0 loads favorites and row 1 loads history, both from local databases keyed by
        // AppConfig.baseUrl. Any later row resolves a category and requests its series from the
        // server. Each path sets showingHistory and showingFavorites so the long-press dialog
        // knows which view is active.
        this.categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    // Empties the grid first so stale items from the previous row are not shown
                    // while the new data loads.
                    TvSeriesMobileActivity.this.seriesList.clear();
                    if (TvSeriesMobileActivity.this.seriesAdapter != null) TvSeriesMobileActivity.this.seriesAdapter.notifyDataSetChanged();
                    if (i == 0) {
                        TvSeriesMobileActivity.this.showingHistory = false;
                        TvSeriesMobileActivity.this.showingFavorites = true;
                        // favoriteIds is rebuilt from the same getAll pass that fills the grid, so
                        // the two stay in step.
                        AppState.favoriteIds.clear();
                        for (SeriesItem baseSeries : TvSeriesMobileActivity.this.favoritesDb.getAll(AppConfig.baseUrl)) {
                            TvSeriesMobileActivity.this.seriesList.add(baseSeries);
                            AppState.favoriteIds.add(baseSeries.seriesId);
                        }
                        // Publishing the favorites as AppState.allSeries makes a later search
                        // filter within favorites only.
                        AppState.setAllSeries(TvSeriesMobileActivity.this.seriesList);
                        TvSeriesMobileActivity.this.refreshFavorites("no");
                        TvSeriesMobileActivity.this.seriesAdapter.notifyDataSetChanged();
                        TvSeriesMobileActivity.this.seriesGrid.invalidate();
                        TvSeriesMobileActivity.this.seriesGrid.setSelection(0);
                    } else if (i == 1) {
                        TvSeriesMobileActivity.this.showingHistory = true;
                        TvSeriesMobileActivity.this.showingFavorites = false;
                        // Without a history database the grid stays empty, because it was already
                        // cleared above.
                        if (TvSeriesMobileActivity.this.historyDb == null) {
                            return;
                        }
                        Vector<SeriesItem> history = TvSeriesMobileActivity.this.historyDb.getAll(AppConfig.baseUrl);
                        if (!history.isEmpty()) {
                            // Adds history in the reverse of getAll's order, newest first. The same reversal
                            // is used after a history delete.
                            for (int size = history.size() - 1; size >= 0; size--) {
                                TvSeriesMobileActivity.this.seriesList.add(history.get(size));
                            }
                        }
                        // As with favorites, later searches then run over history only.
                        AppState.setAllSeries(TvSeriesMobileActivity.this.seriesList);
                        TvSeriesMobileActivity.this.seriesAdapter.notifyDataSetChanged();
                        TvSeriesMobileActivity.this.seriesGrid.invalidate();
                        TvSeriesMobileActivity.this.seriesGrid.setSelection(0);
                    } else {
                        TvSeriesMobileActivity.this.showingHistory = false;
                        TvSeriesMobileActivity.this.showingFavorites = false;
                        // In search mode, categoryIds.get(i) is looked up in SavedCategory.nameMap. If it
                        // maps to a string, e.g. "12" to "7", that string is the lookup key;
                        // otherwise "12" itself is.
                        CategoryItem item = TvSeriesMobileActivity.this.inSearchMode
                                ? AppState.findCategory((String) SavedCategory.nameMap.get(TvSeriesMobileActivity.this.categoryIds.get(i)) != null ? (String) SavedCategory.nameMap.get(TvSeriesMobileActivity.this.categoryIds.get(i)) : TvSeriesMobileActivity.this.categoryIds.get(i))
                                : AppState.categories.get(i - 2);
                        // A fresh map is built for each click, so fetchSeriesInfo sees only this
                        // category's get_series parameters.
                        TvSeriesMobileActivity.this.requestParams = new HashMap<>();
                        TvSeriesMobileActivity.this.requestParams.clear();
                        TvSeriesMobileActivity.this.requestParams.put("username", AppConfig.username);
                        TvSeriesMobileActivity.this.requestParams.put("password", AppConfig.password);
                        TvSeriesMobileActivity.this.requestParams.put("action", "get_series");
                        TvSeriesMobileActivity.this.requestParams.put("category_id", item.categoryId);
                        TvSeriesMobileActivity.fetchSeriesInfo(TvSeriesMobileActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the detail screen for the tapped series. AppState.currentSeries is set alongside
        // the intent extras so the detail screen can reach the full object.
        this.seriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    // Skips navigation while a long-press dialog is open.
                    if (!TvSeriesMobileActivity.this.itemDialogOpen) {
                        SeriesItem item = TvSeriesMobileActivity.this.seriesList.get(i);
                        AppState.currentSeries = item;
                        Intent intent = new Intent(TvSeriesMobileActivity.this, TvSeriesMobileDetailActivity.class);
                        intent.putExtra("seriesName", item.name);
                        intent.putExtra("seriesImage", item.imageUrl);
                        intent.putExtra("releaseDate", item.releaseDate);
                        intent.putExtra("seriesRating", item.rating);
                        intent.putExtra("youtube", item.youtubeUrl);
                        intent.putExtra("series_stream_id", item.seriesId);
                        // The child's result comes back through onActivityResult, which only
                        // re-hides the system UI on tablets.
                        TvSeriesMobileActivity.this.startActivityForResult(intent, 7274);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Long press opens one of three dialogs: delete from history (history view), remove
        // favorite (favorites view), or add/remove favorite based on current membership (any
        // category).
        this.seriesGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Set before the dialog is built so the short click, which checks this flag, is
                // suppressed.
                TvSeriesMobileActivity.this.itemDialogOpen = true;
                if (TvSeriesMobileActivity.this.showingHistory) {
                    final SeriesItem item = TvSeriesMobileActivity.this.seriesList.get(i);
                    if (item == null) {
                        return false;
                    }
                    final Dialog dialog = new Dialog(TvSeriesMobileActivity.this);
                    View dialogView = TvSeriesMobileActivity.this.getLayoutInflater().inflate(R.layout.app_history_dialog, null);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(dialogView);
                    try {
                        // A failure to set the window background only loses the styling; the
                        // dialog is still shown.
                        dialog.getWindow().setBackgroundDrawableResource(17170445);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TextView textView = dialogView.findViewById(R.id.history_text);
                    Button yesButton = dialogView.findViewById(R.id.dialog_yes);
                    Button noButton = dialogView.findViewById(R.id.dialog_no);
                    // Not cancelable, so only the two buttons close it, and both reset
                    // itemDialogOpen.
                    dialog.setCancelable(false);
                    textView.setText("Do you want to delete " + item.name + " from history?");
                    // Removes the entry, then rebuilds the grid from the database in the same
                    // newest-first order as the row 1 click, and republishes it as
                    // AppState.allSeries.
                    View.OnClickListener yesListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (TvSeriesMobileActivity.this.historyDb != null) {
                                    TvSeriesMobileActivity.this.historyDb.remove(item, AppConfig.baseUrl);
                                    TvSeriesMobileActivity.this.seriesList.clear();
                                    Vector<SeriesItem> history = TvSeriesMobileActivity.this.historyDb.getAll(AppConfig.baseUrl);
                                    if (!history.isEmpty()) {
                                        for (int size = history.size() - 1; size >= 0; size--) {
                                            TvSeriesMobileActivity.this.seriesList.add(history.get(size));
                                        }
                                    }
                                    AppState.setAllSeries(TvSeriesMobileActivity.this.seriesList);
                                    TvSeriesMobileActivity.this.seriesAdapter.notifyDataSetChanged();
                                    TvSeriesMobileActivity.this.seriesGrid.invalidate();
                                    TvSeriesMobileActivity.this.categoryList.clearFocus();
                                }
                                TvSeriesMobileActivity.this.itemDialogOpen = false;
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    yesButton.setOnClickListener(yesListener);
                    View.OnClickListener noListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                TvSeriesMobileActivity.this.itemDialogOpen = false;
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    noButton.setOnClickListener(noListener);
                    dialog.show();
                } else {
                    // Category or favorites view; the layout, texts and buttons differ only by
                    // whether favorites are currently shown.
                    final SeriesItem item = TvSeriesMobileActivity.this.seriesList.get(i);
                    if (item == null) {
                        return false;
                    }
                    final Dialog dialog = new Dialog(TvSeriesMobileActivity.this);
                    View dialogView = TvSeriesMobileActivity.this.getLayoutInflater().inflate(R.layout.app_fav_dialog, null);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(dialogView);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(17170445);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    TextView textView = dialogView.findViewById(R.id.fav_text);
                    Button okButton = dialogView.findViewById(R.id.dialog_okay);
                    Button cancelButton = dialogView.findViewById(R.id.dialog_cancel);
                    // Captured once when the dialog is built; it chooses between the remove-only
                    // dialog and the add/remove toggle.
                    boolean favoritesShown = TvSeriesMobileActivity.this.showingFavorites;
                    dialog.setCancelable(false);
                    if (favoritesShown) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Do you want to remove ");
                        sb.append(item.name);
                        sb.append(" from Favorite?");
                        textView.setText(sb);
                        okButton.setText("Remove");
                        // Removes from the database, then rebuilds both the grid and
                        // AppState.favoriteIds from a fresh getAll, so the removed item disappears
                        // at once.
                        View.OnClickListener removeListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (TvSeriesMobileActivity.this.favoritesDb != null) {
                                        TvSeriesMobileActivity.this.favoritesDb.remove(item, AppConfig.baseUrl);
                                        TvSeriesMobileActivity.this.seriesList.clear();
                                        AppState.favoriteIds.clear();
                                        for (SeriesItem baseSeries : TvSeriesMobileActivity.this.favoritesDb.getAll(AppConfig.baseUrl)) {
                                            TvSeriesMobileActivity.this.seriesList.add(baseSeries);
                                            AppState.favoriteIds.add(baseSeries.seriesId);
                                        }
                                        AppState.setAllSeries(TvSeriesMobileActivity.this.seriesList);
                                        TvSeriesMobileActivity.this.seriesAdapter.notifyDataSetChanged();
                                        TvSeriesMobileActivity.this.seriesGrid.invalidate();
                                        TvSeriesMobileActivity.this.categoryList.clearFocus();
                                        Toast.makeText(TvSeriesMobileActivity.this.getBaseContext(), "Removed From Favorites.", 1).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs outside the try, so the flag is reset and the dialog closed
                                // even if the removal threw.
                                TvSeriesMobileActivity.this.itemDialogOpen = false;
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        };
                        okButton.setOnClickListener(removeListener);
                        View.OnClickListener cancelListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    TvSeriesMobileActivity.this.itemDialogOpen = false;
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        cancelButton.setOnClickListener(cancelListener);
                        dialog.show();
                    } else {
                        // The prompt and button label follow current membership: "Remove" if the
                        // series is already a favorite, "Add" otherwise.
                        if (TvSeriesMobileActivity.this.favoritesDb != null) {
                            if (TvSeriesMobileActivity.this.favoritesDb.contains(item.seriesId, AppConfig.baseUrl)) {
                                StringBuilder removeText = new StringBuilder();
                                removeText.append("Do you want to remove ");
                                removeText.append(item.name);
                                removeText.append(" from Favourite?");
                                textView.setText(removeText);
                                okButton.setText("Remove");
                            } else {
                                StringBuilder addText = new StringBuilder();
                                addText.append("Do you want to add ");
                                addText.append(item.name);
                                addText.append(" to Favourite?");
                                textView.setText(addText);
                                okButton.setText("Add");
                            }
                        }
                        // Checks membership again at click time rather than trusting the label,
                        // then removes or adds accordingly.
                        View.OnClickListener toggleListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (TvSeriesMobileActivity.this.favoritesDb != null) {
                                    if (TvSeriesMobileActivity.this.favoritesDb.contains(item.seriesId, AppConfig.baseUrl)) {
                                        TvSeriesMobileActivity.this.favoritesDb.remove(item, AppConfig.baseUrl);
                                        Toast.makeText(TvSeriesMobileActivity.this.getBaseContext(), "Removed From Favorites.", 1).show();
                                    } else {
                                        TvSeriesMobileActivity.this.favoritesDb.add(item, AppConfig.baseUrl);
                                        Toast.makeText(TvSeriesMobileActivity.this.getBaseContext(), "Added To Favorites.", 1).show();
                                    }
                                    // "yes" rebuilds favoriteIds and redraws the grid, so favorite
                                    // markers in the current category update without reloading it.
                                    TvSeriesMobileActivity.this.refreshFavorites("yes");
                                }
                                TvSeriesMobileActivity.this.itemDialogOpen = false;
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        };
                        okButton.setOnClickListener(toggleListener);
                        View.OnClickListener cancelListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    TvSeriesMobileActivity.this.itemDialogOpen = false;
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        cancelButton.setOnClickListener(cancelListener);
                        dialog.show();
                    }
                }
                // The long press is reported as unhandled for every item.
                return false;
            }
        });
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 finishes the screen and key code 82 opens the search dialog; other keys have
        // no effect here, and every key still goes to the superclass.
        if (keyCode == 4) {
            finish();
        } else if (keyCode != 82) {
            int defaultValue = AppConfig.defaultValue;
        } else {
            try {
                // The dialog's OK button is handed the activity, the text field and the dialog to
                // SearchDialogOkListener, and Cancel only dismisses it.
                Dialog dialog = new Dialog(this);
                View dialogView = getLayoutInflater().inflate(R.layout.series_search_dialog, null);
                EditText editText = dialogView.findViewById(R.id.search_et);
                Button okButton = dialogView.findViewById(R.id.search_ok_button);
                Button cancelButton = dialogView.findViewById(R.id.search_cancel_button);
                dialog.requestWindowFeature(1);
                dialog.setContentView(dialogView);
                try {
                    dialog.getWindow().setBackgroundDrawableResource(17170445);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                okButton.setOnClickListener(new SearchDialogOkListener(this, editText, dialog));
                cancelButton.setOnClickListener(new DismissClickListener(dialog));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * First step of the startup chain: POSTs requestParams, which onCreate sets to
     * get_series_categories, to AppConfig.baseUrl + AppConfig.apiPath. The reply is a JSON array
     * of categories, filtered against saved hidden entries into AppState.categories.
     */
    public final void loadCategoryList() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Request stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.baseUrl + AppConfig.apiPath,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object result) {
                        String response = (String) result;
                        try {
                            // Reads entries stored in the "seriesptable" table; a category is
                            // skipped when its key appears there.
                            SeriesPreferencesDb preferencesDb = new SeriesPreferencesDb(TvSeriesMobileActivity.this);
                            Vector<String> savedIds = preferencesDb.getValues("seriesptable");
                            JSONArray data = new JSONArray(response);
                            for (int index = 0; index < data.length(); index++) {
                                CategoryItem category = CategoryItem.fromJson(data.getJSONObject(index));
                                // The key is AppConfig.baseUrl concatenated with the category
                                // name, e.g. base "srvA/" and name "Drama" give "srvA/Drama", so a
                                // name hidden on one server stays visible on another.
                                if (!savedIds.contains(AppConfig.baseUrl + category.categoryName)) {
                                    AppState.categories.add(category);
                                }
                            }
                            // Started only after a successful parse; a malformed reply is printed
                            // and the second request is never sent.
                            TvSeriesMobileActivity.loadCategories(TvSeriesMobileActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new CategoryListErrorLogger()) {
            @Override
            public final Map<String, String> getHeaders() {
                return AppHelpers.mapOf("Content-Type", "application/x-www-form-urlencoded");
            }

            // Copies requestParams into a new map at the time Volley asks, so later edits to the
            // field do not touch this request's map. A null field yields null parameters.
            @Override
            public final Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                HashMap<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        // Same timeout, single retry and no caching as the other requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads one category's series by POSTing requestParams to the API, replaces seriesList with
     * the parsed items sorted by SeriesDateComparator, and installs a new SeriesAdapter on the
     * grid. It is used by selectFirstCategory.
     */
    public final void loadSeries() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Request stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.baseUrl + AppConfig.apiPath,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object result) {
                        String items = (String) result;
                        try {
                            // Cleared inside the callback, so the old list stays visible until the
                            // reply arrives; a parse error midway leaves the list partly filled.
                            seriesList.clear();
                            // One Calendar is shared by every SeriesItem.fromJson call in this
                            // reply.
                            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                            JSONArray jSONArray = new JSONArray(items);
                            for (int i = 0; i < jSONArray.length(); i++) {
                                seriesList.add(SeriesItem.fromJson(jSONArray.getJSONObject(i), calendar));
                            }
                            // Published to AppState before sorting, which is the order searches
                            // and the listener classes see, so they get this category's series.
                            AppState.setAllSeries(seriesList);
                            Collections.sort(seriesList, new SeriesDateComparator());
                            // A new adapter is created on each load and notified before it is set
                            // on the grid, then the selection returns to the top.
                            seriesAdapter = new SeriesAdapter(TvSeriesMobileActivity.this, R.layout.category_text_item_mobile, seriesList);
                            seriesAdapter.notifyDataSetChanged();
                            seriesGrid.setAdapter(seriesAdapter);
                            seriesGrid.setSelection(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new SeriesListErrorLogger()) {
            @Override
            public final Map<String, String> getHeaders() {
                return AppHelpers.mapOf("Content-Type", "application/x-www-form-urlencoded");
            }

            @Override
            public final Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                HashMap<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * Rebuilds AppState.favoriteIds from the favorites database for AppConfig.baseUrl. Only when
     * refresh equals "yes", ignoring case, does it also redraw the grid; this needs seriesAdapter
     * to exist, and an exception when it does not is caught.
     */
    public final void refreshFavorites(String refresh) {
        try {
            if (this.favoritesDb != null) {
                AppState.favoriteIds.clear();
                for (SeriesItem mediaSession : this.favoritesDb.getAll(AppConfig.baseUrl)) {
                    AppState.favoriteIds.add(mediaSession.seriesId);
                }
            }
            if (refresh.equalsIgnoreCase("yes")) {
                this.seriesAdapter.notifyDataSetChanged();
                this.seriesGrid.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


}
