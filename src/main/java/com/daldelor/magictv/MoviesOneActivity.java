/*
 * Runs the movie browsing screen. A category list on the left drives a poster grid on the right.
 * The first two list rows show favorites and history read from local stores, and every other row
 * fetches streams from the server. Each server call first replaces the shared requestParams map
 * and then queues a new Volley request. fetchVodStreams' listener and the dialogs write results
 * back into items, the grid adapter and the "current / total" counter. Long presses open add,
 * remove or delete dialogs, adult categories pass a PIN dialog first, and Menu or the search
 * button filters AppState.movies by name.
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
import app.listeners.CategoriesResponseListener;
import app.listeners.MovieInfoResponseListener;
import app.listeners.MoviesErrorListener;
import app.listeners.MoviesPostRequest;
import app.listeners.ReloadCategoriesListener;
import app.listeners.StreamsResponseListener;
import app.listeners.VodDetailsResponseListener;

import adapters.CategoryAdapter;
import adapters.MovieAdapter;
import storage.FavoriteStore;
import storage.HistoryStore;
import models.CategoryItem;
import models.Movie;
import models.SavedCategory;

import org.json.JSONArray;
import org.json.JSONObject;
import util.AppHelpers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * Screen state is kept in public fields so that the static helpers below, which take the activity
 * as a parameter, can read and change it.
 */
public class MoviesOneActivity extends AppCompatActivity {
    /**
     * Form parameters for the next POST. Each call site replaces the whole map with fresh
     * username, password and action entries before it queues a request. fetchVodStreams copies the
     * map only when Volley asks for the body.
     */
    public HashMap<String, String> requestParams;
    public UiModeManager uiModeManager;
    /**
     * The one list the grid adapter is bound to. Favorites, history, stream results and search
     * hits all replace its contents in place and never assign a new Vector, so the adapter keeps
     * seeing the same object.
     */
    public Vector<Movie> items = new Vector<>();
    /**
     * Created only when a stream list arrives in fetchVodStreams, so code that can run earlier
     * either checks for null or sits inside a try block.
     */
    public MovieAdapter adapter;
    public GridView channelGrid;
    public ListView categoryList;
    public RelativeLayout topRelativeLayout;
    public HorizontalScrollView horizontalScrollView;
    public TextView categoryText, channelsCountText, movieNameText, genreText, ageText, yearText, lengthText, directorText, actorsText;
    public TextView descriptionText;
    public ImageView posterImage;
    public RatingBar ratingBar;
    public LinearLayout groupInfoLayout;
    public ImageView searchButton;
    public FavoriteStore favoriteStore;
    public HistoryStore historyStore;
    /**
     * isHistoryMode and isFavoriteMode choose which long-press dialog the grid opens. The clicks
     * on rows 0 and 1 set at most one of them, and a server category click clears both.
     */
    public boolean isHistoryMode = false;
    /**
     * Set by a grid long press so that the click reported for the same press doesn't open the
     * movie. Every dialog button and any category selection clear it again.
     */
    public boolean longPressActive = false;
    public boolean isFavoriteMode = false;
    /**
     * Set when Back is pressed on the grid, so that onKeyDown swallows that Back instead of
     * finishing the activity.
     */
    public boolean scrollingBack;
    /**
     * totalCount and currentPosition feed the "current / total" counter. currentPosition is
     * one-based, so grid position 4 shows as 5.
     */
    public int totalCount;
    public int currentPosition;
    /**
     * Grid index selected after each reload, and the AppState.categories index that
     * initCategoryAdapter loads first.
     */
    public static final int initialIndex = 0;
    public String cachedTitle = "";
    /**
     * List row of the last clicked category, used to index categoryNames when useNameMap is set.
     */
    public int selectedPosition;
    public String cachedGenre = "", cachedAge = "", cachedYear = "", cachedLength = "";
    public String cachedDirector = "", cachedActors = "", cachedDescription = "", cachedPoster = "";
    public String cachedCategory = "", cachedDate = "";
    public boolean isTablet = false;
    public DisplayMetrics displayMetrics;
    /**
     * Set in onDestroy. clockUpdater checks it before posting itself again, which ends the
     * twenty-second loop.
     */
    public boolean destroyed;
    /**
     * When true, category rows are resolved through categoryNames and SavedCategory.nameMap
     * instead of by position minus 2. onCreate and initCategoryAdapter both reset it to false.
     */
    public boolean useNameMap;
    /**
     * Rewrites the clock text and posts itself again after 20000 ms, so the clock refreshes three
     * times a minute until destroyed is set.
     */
    public Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                Calendar c = Calendar.getInstance();
                DateFormat timeFormat = new SimpleDateFormat("HH:mm");
                DateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
                if (dateTimeText != null) {
                    // The text is the time as HH:mm, then " | ", then the weekday, day, month name
                    // and year, all in the default locale.
                    dateTimeText.setText(timeFormat.format(c.getTime()) + " | " + dateFormat.format(c.getTime()));
                }
                if (!destroyed) {
                    // new Handler() binds to the looper of the thread running this Runnable, which
                    // is the main thread because the first post comes from onCreate. Because
                    // destroyed is checked here, at most one already pending run happens after
                    // onDestroy.
                    new Handler().postDelayed(clockUpdater, 20000);
                }
            } catch (Exception e) {
                Log.d("Tavik", "Exception in setTime");
            }
        }
    };
    public TextView dateTimeText;
    public Vector<SavedCategory> categoryItems = new Vector<>();
    public Vector<String> categoryNames = new Vector<>();

    /**
     * Empties both category collections and the shared SavedCategory.nameMap before queueing an
     * uncached GET. This way no old entries mix with the reply that ReloadCategoriesListener
     * handles, and MoviesErrorListener receives a failure.
     */
    public static void reloadCategories(MoviesOneActivity act) {
        act.categoryItems.clear();
        act.categoryNames.clear();
        SavedCategory.nameMap.clear();
        RequestQueue queue = Volley.newRequestQueue(act);
        String url = "http://backend.example/adminx/api.php";
        final Request movieReq = new StringRequest(Request.Method.GET, url, new ReloadCategoriesListener(act), new MoviesErrorListener(act));
        // Turning off Volley's response cache makes every reload reach the server.
        movieReq.setShouldCache(false);
        queue.add(movieReq);
    }

    /**
     * Rebuilds AppState.favoriteIds from the favorites stored for AppConfig.baseUrl, then redraws
     * the grid only when refresh is "yes" in any letter case. onCreate passes "no" because no
     * adapter exists at that point. Any exception is printed and otherwise ignored.
     */
    public void refreshList(String refresh) {
        try {
            if (favoriteStore != null) {
                final Vector<Movie> tmp = favoriteStore.getAll(AppConfig.baseUrl);
                AppState.favoriteIds.clear();
                for (Movie movie : tmp) {
                    AppState.favoriteIds.add(movie.id);
                }
            }
            if (refresh.equalsIgnoreCase("yes")) {
                adapter.notifyDataSetChanged();
                channelGrid.invalidate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queues a POST for one movie's details and tells VodDetailsResponseListener the grid index.
     * The grid click puts get_vod_info and vod_id into requestParams just before calling this.
     */
    public static void fetchVodDetails(MoviesOneActivity activity, int index) {
        Volley.newRequestQueue(activity).add(new MoviesPostRequest(activity, AppConfig.baseUrl + AppConfig.apiPath, new VodDetailsResponseListener(activity, index), new VolleyErrorListener()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MoviesOneActivity", "onActivityResult req=" + requestCode + ", res=" + resultCode);
        // Only request code 7274 is handled here; any other result just goes on to hide the system
        // UI below.
        if (requestCode == 7274) {
            try {
                // In favorites mode the grid shows the store's contents directly, so the grid
                // itself is rebuilt from the store. In the other modes only favoriteIds and the
                // redraw are refreshed.
                if (isFavoriteMode == true) {
                    items.clear();
                    AppState.favoriteIds.clear();
                    final Vector<Movie> tmp = favoriteStore.getAll(AppConfig.baseUrl);
                    for (Movie m : tmp) {
                        items.add(m);
                        AppState.favoriteIds.add(m.id);
                    }
                    adapter.notifyDataSetChanged();
                    channelGrid.invalidate();
                    categoryList.clearFocus();
                    try {
                        // The counter restarts at 1 over the new size: seven favorites show "1 /
                        // 7", and an empty store shows "1 / 0".
                        currentPosition = initialIndex + 1;
                        totalCount = items.size();
                        if (channelsCountText != null) {
                            channelsCountText.setText(currentPosition + " / " + totalCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    refreshList("yes");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs for every result, whatever the request code.
        HomeActivity.hideSystemUi(this);
    }

    /**
     * Picks the TV or phone layout, binds the views, starts the clock, sends the category request
     * and installs every list, grid and key listener. The grid stays empty until a stream list or
     * a local list arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isTablet comes from a boolean resource, so it follows the resource qualifiers of the
        // device; it only chooses the window flags below.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final float density = displayMetrics.density;
        final int w = displayMetrics.widthPixels;
        final int h = displayMetrics.heightPixels;
        Log.d("MoviesOneActivity", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " " + density + " " + w + " " + h);
        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // The same isTvDevice test is repeated in initCategoryAdapter, fetchVodStreams and
        // showSearchDialog, so layouts, adapters and dialogs all agree on one screen.
        final boolean isTvDevice = HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi);
        setContentView(isTvDevice ? R.layout.activity_movies_one_tv : R.layout.activity_movies_one);
        try {
            topRelativeLayout = findViewById(R.id.top_relative_layout);
            // The fallback color is set while the image loads and again if it fails. The catch
            // covers an exception thrown while the load is being built.
            Glide.with(this)
                    .load(R.drawable.back119)
                    .p()
                    .f(x0.l.a)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(MoviesOneActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(MoviesOneActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Drawable resource) {
                            topRelativeLayout.setBackground(resource);
                        }
                    });
        } catch (Exception ex) {
            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSettingBackground));
            ex.printStackTrace();
        }
        movieNameText = findViewById(R.id.movie_name_is);
        genreText = findViewById(R.id.genre);
        ageText = findViewById(R.id.age);
        yearText = findViewById(R.id.year);
        lengthText = findViewById(R.id.length);
        ratingBar = findViewById(R.id.rating_bar);
        directorText = findViewById(R.id.director);
        actorsText = findViewById(R.id.actors);
        descriptionText = findViewById(R.id.description);
        posterImage = findViewById(R.id.poster);
        // Start with an empty grid list and with position-based category lookup.
        items.clear();
        useNameMap = false;
        categoryText = findViewById(R.id.channels_category);
        groupInfoLayout = findViewById(R.id.group_info_layout);
        // Both branches keep the screen on and go full screen; tablets additionally hide the
        // action bar and the system UI.
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            HomeActivity.hideSystemUi(MoviesOneActivity.this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Paints the clock once right away, because the first run of clockUpdater comes only 20
        // seconds later.
        try {
            dateTimeText = findViewById(R.id.vod_date_time);
            Calendar c = Calendar.getInstance();
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            DateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
            dateTimeText.setText(timeFormat.format(c.getTime()) + " | " + dateFormat.format(c.getTime()));
            new Handler().postDelayed(clockUpdater, 20000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        horizontalScrollView = findViewById(R.id.hor_scroll_view);
        searchButton = findViewById(R.id.search_btn);
        // Stays hidden until focus moves from the category list to the grid; the DPAD_RIGHT
        // handler shows it and the focus listener hides it again.
        searchButton.setVisibility(View.INVISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
        // The stores must exist before refreshList runs, because refreshList reads favorites from
        // favoriteStore.
        favoriteStore = new FavoriteStore(this);
        historyStore = new HistoryStore(this);
        refreshList("no");
        categoryList = findViewById(R.id.cat_list);
        channelGrid = findViewById(R.id.vod_chan_list);
        channelsCountText = findViewById(R.id.channels_count);
        // AppState.categories is static, so it is emptied to keep categories from an earlier visit
        // out of the list that the request below fills.
        AppState.categories.clear();
        // Back on the grid scrolls the horizontal view back to the categories and hides the info
        // panel. Returning false lets the same key go on to onKeyDown, which sees scrollingBack
        // and consumes the press instead of closing the screen.
        channelGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        scrollingBack = true;
                        horizontalScrollView.setSmoothScrollingEnabled(true);
                        horizontalScrollView.arrowScroll(HorizontalScrollView.FOCUS_LEFT);
                        if (groupInfoLayout != null) groupInfoLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        categoryList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Right on the category list moves into the grid at its first item, scrolls right
                // and shows the info panel. The search button appears after a 700 ms delay.
                // Returning false leaves the key to the list's own handling as well.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            Log.d("MoviesOneActivity", "onKey: calls");
                            channelGrid.setSelection(initialIndex);
                            channelGrid.requestFocus();
                            horizontalScrollView.setSmoothScrollingEnabled(true);
                            horizontalScrollView.arrowScroll(HorizontalScrollView.FOCUS_RIGHT);
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != searchButton) searchButton.setVisibility(View.VISIBLE);
                                }
                            }, 700);
                            if (groupInfoLayout != null) groupInfoLayout.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                return false;
            }
        });
        // Returning focus to the category list hides the panel and the button that the DPAD_RIGHT
        // handler showed.
        categoryList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (groupInfoLayout != null) groupInfoLayout.setVisibility(View.GONE);
                    searchButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Links the two views for D-pad focus, so left and right move between the list and the
        // grid.
        categoryList.setNextFocusRightId(R.id.vod_chan_list);
        channelGrid.setNextFocusLeftId(R.id.cat_list);
        // The first request asks for the VOD categories, with the same 10-second timeout, single
        // retry and disabled cache as the streams requests.
        requestParams = new HashMap<>();
        requestParams.clear();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_vod_categories");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        MoviesPostRequest categoriesRequest = new MoviesPostRequest(MoviesOneActivity.this, AppConfig.baseUrl + AppConfig.apiPath, new CategoriesResponseListener(this), new VolleyErrorListener());
        categoriesRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        categoriesRequest.setShouldCache(false);
        requestQueue.add(categoriesRequest);
        // Moving the selection in the category list clears the long-press guard and hides the
        // search button but loads nothing; only a click changes the grid.
        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    longPressActive = false;
                    searchButton.setVisibility(View.INVISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A category click rebuilds the grid. Row 0 shows stored favorites, row 1 shows stored
        // history in reverse, and every other row fetches its streams, going through the PIN
        // dialog when the name contains "adult".
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // When the clicked row has a label view, its text becomes the header text.
                    TextView categoryName = view.findViewById(R.id.label);
                    if (categoryName != null) {
                        if (categoryText != null)
                            categoryText.setText("" + categoryName.getText().toString());
                    }
                    selectedPosition = position;
                    items.clear();
                    // the grid shows the cleared list until the streams or the PIN fill it
                    if (adapter != null) adapter.notifyDataSetChanged();
                    // Row 0 takes favorites straight from the store and rebuilds favoriteIds from
                    // the same list before the grid is redrawn at its first item.
                    if (position == 0) {
                        isHistoryMode = false;
                        isFavoriteMode = true;
                        items.clear();
                        AppState.favoriteIds.clear();
                        final Vector<Movie> tmp = favoriteStore.getAll(AppConfig.baseUrl);
                        for (Movie m : tmp) {
                            items.add(m);
                            AppState.favoriteIds.add(m.id);
                        }
                        AppState.setMovies(items);
                        refreshList("no");
                        adapter.notifyDataSetChanged();
                        channelGrid.invalidate();
                        channelGrid.setSelection(initialIndex);
                        try {
                            currentPosition = initialIndex + 1;
                            totalCount = items.size();
                            if (channelsCountText != null) {
                                channelsCountText.setText(currentPosition + " / " + totalCount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (position == 1) {
                        isHistoryMode = true;
                        isFavoriteMode = false;
                        if (null != historyStore) {
                            items.clear();
                            final Vector<Movie> tmp = historyStore.getAll(AppConfig.baseUrl);
                            if (!tmp.isEmpty()) {
                                for (int i = tmp.size() - 1; i >= 0; i--) {
                                    items.add(tmp.get(i));
                                }
                            }
                            AppState.setMovies(items);
                            adapter.notifyDataSetChanged();
                            channelGrid.invalidate();
                            channelGrid.setSelection(initialIndex);
                            try {
                                currentPosition = initialIndex + 1;
                                totalCount = items.size();
                                if (channelsCountText != null) {
                                    channelsCountText.setText(currentPosition + " / " + totalCount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Other rows are server categories. Without the name map, rows 0 and 1 are
                        // the local entries, so row 5 maps to AppState.categories index 3. With
                        // the name map, the row indexes categoryNames directly, and that name goes
                        // through SavedCategory.nameMap (falling back to itself when unmapped)
                        // before AppState.findCategory.
                        isHistoryMode = false;
                        isFavoriteMode = false;
                        CategoryItem category;
                        if (useNameMap) {
                            String cname = SavedCategory.nameMap.get(categoryNames.get(selectedPosition));
                            if (cname == null) cname = categoryNames.get(selectedPosition);
                            category = AppState.findCategory(cname);
                        } else {
                            category = AppState.categories.get(position - 2);
                        }
                        // The match ignores case, so names such as "Adult Movies" or "ADULTS" open
                        // the PIN dialog; that dialog loads the streams itself when the PIN is
                        // correct.
                        final String s = category.categoryName.toLowerCase();
                        if (s.contains("adults") || s.contains("adult")) {
                            showPinDialog(position);
                        } else {
                            // The map is replaced right before loadVodStreams is handed the
                            // activity, so the entries current at that call are get_vod_streams
                            // and this category's id.
                            requestParams = new HashMap<>();
                            requestParams.clear();
                            requestParams.put("username", AppConfig.username);
                            requestParams.put("password", AppConfig.password);
                            requestParams.put("action", "get_vod_streams");
                            requestParams.put("category_id", category.categoryId);
                            loadVodStreams(MoviesOneActivity.this);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // A click is ignored while a long press is active: onItemLongClick returns false, so the
        // same press can also be reported as a click. Otherwise the movie becomes
        // AppState.selectedMovie and its details are requested.
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (longPressActive == true) return;
                    final Movie movie = items.get(position);
                    AppState.selectedMovie = movie;
                    requestParams = new HashMap<>();
                    requestParams.clear();
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);
                    requestParams.put("action", "get_vod_info");
                    requestParams.put("vod_id", movie.id);
                    fetchVodDetails(MoviesOneActivity.this, position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // A long press opens one of three confirmation dialogs: delete from history in history
        // mode, remove from favorites in favorites mode, or add or remove a favorite otherwise.
        // The dialogs are not cancelable, so they close only through their buttons, and each
        // button resets longPressActive.
        channelGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                longPressActive = true;
                final Movie movie = items.get(position);
                if (isHistoryMode == true) {
                    if (null != movie) {
                        final Dialog dialog = new Dialog(MoviesOneActivity.this);
                        final View alertView = getLayoutInflater().inflate(R.layout.app_history_dialog, null);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(alertView);
                        try {
                            // Clears the default dialog window background; if that throws, the
                            // dialog still shows with its default background.
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        TextView historyText = alertView.findViewById(R.id.history_text);
                        final Button delete = alertView.findViewById(R.id.dialog_yes);
                        final Button cancel = alertView.findViewById(R.id.dialog_no);
                        dialog.setCancelable(false);
                        historyText.setText("Do you want to delete " + movie.name + " from history?");
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (null != historyStore) {
                                        // After the removal the grid is rebuilt in the same
                                        // reversed order as the row 1 click, and the counter
                                        // restarts at 1.
                                        historyStore.remove(movie, AppConfig.baseUrl);
                                        items.clear();
                                        final Vector<Movie> tmp = historyStore.getAll(AppConfig.baseUrl);
                                        if (!tmp.isEmpty()) {
                                            for (int i = tmp.size() - 1; i >= 0; i--) {
                                                items.add(tmp.get(i));
                                            }
                                        }
                                        AppState.setMovies(items);
                                        adapter.notifyDataSetChanged();
                                        channelGrid.invalidate();
                                        categoryList.clearFocus();
                                        try {
                                            currentPosition = initialIndex + 1;
                                            totalCount = items.size();
                                            if (channelsCountText != null) {
                                                channelsCountText.setText(currentPosition + " / " + totalCount);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    longPressActive = false;
                                    if (null != dialog && dialog.isShowing()) dialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    longPressActive = false;
                                    if (null != dialog && dialog.isShowing()) dialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        dialog.show();
                    }
                } else {
                    if (null != movie) {
                        final Dialog dialog = new Dialog(MoviesOneActivity.this);
                        final View alertView = getLayoutInflater().inflate(R.layout.app_fav_dialog, null);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(alertView);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        TextView favtext = alertView.findViewById(R.id.fav_text);
                        final Button ok = alertView.findViewById(R.id.dialog_okay);
                        final Button cancel = alertView.findViewById(R.id.dialog_cancel);
                        dialog.setCancelable(false);
                        // In favorites mode the dialog can only remove, and the grid is reloaded
                        // because the removed movie is on screen.
                        if (isFavoriteMode == true) {
                            favtext.setText("Do you want to remove " + movie.name + " from Favorite?");
                            ok.setText("Remove");
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != favoriteStore) {
                                        favoriteStore.remove(movie, AppConfig.baseUrl);
                                        items.clear();
                                        AppState.favoriteIds.clear();
                                        for (Movie m : favoriteStore.getAll(AppConfig.baseUrl)) {
                                            items.add(m);
                                            AppState.favoriteIds.add(m.id);
                                        }
                                        AppState.setMovies(items);
                                        adapter.notifyDataSetChanged();
                                        channelGrid.invalidate();
                                        categoryList.clearFocus();
                                        Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                        try {
                                            currentPosition = initialIndex + 1;
                                            totalCount = items.size();
                                            if (channelsCountText != null) {
                                                channelsCountText.setText(currentPosition + " / " + totalCount);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    longPressActive = false;
                                    if (dialog.isShowing()) dialog.dismiss();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        longPressActive = false;
                                        if (dialog.isShowing()) dialog.dismiss();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // Outside favorites mode the text and button label are chosen from the
                            // store when the dialog opens. The OK handler checks the store again,
                            // so it acts on the state at click time.
                            if (null != favoriteStore) {
                                if (favoriteStore.contains(movie.id, AppConfig.baseUrl)) {
                                    favtext.setText("Do you want to remove " + movie.name + " from Favourite?");
                                    ok.setText("Remove");
                                } else {
                                    favtext.setText("Do you want to add " + movie.name + " to Favourite?");
                                    ok.setText("Add");
                                }
                            }
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != favoriteStore) {
                                        if (favoriteStore.contains(movie.id, AppConfig.baseUrl)) {
                                            favoriteStore.remove(movie, AppConfig.baseUrl);
                                            Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                        } else {
                                            favoriteStore.add(movie, AppConfig.baseUrl);
                                            Toast.makeText(getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG).show();
                                        }
                                        // Only favoriteIds and the redraw change here; the grid's
                                        // list stays the same because it is not a favorites list.
                                        refreshList("yes");
                                    }
                                    longPressActive = false;
                                    if (dialog.isShowing()) dialog.dismiss();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        longPressActive = false;
                                        if (dialog.isShowing()) dialog.dismiss();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                        dialog.show();
                    }
                }
                return false;
            }
        });
        // Every selection change, D-pad moves included, requests the movie's info by name and
        // updates the counter. totalCount is not touched here, so it keeps the size set by the
        // last reload.
        channelGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes items directly, which is why every change to items is
                    // followed by an adapter notification.
                    Movie movie = items.get(position);
                    if (movie != null) {
                        try {
                            requestParams = new HashMap<>();
                            requestParams.clear();
                            requestParams.put("username", AppConfig.username);
                            requestParams.put("password", AppConfig.password);
                            requestParams.put("action", "get_vod_info");
                            requestParams.put("vod_id", movie.id);
                            loadMovieInfo(MoviesOneActivity.this, movie.name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        currentPosition = position + 1;
                        if (channelsCountText != null) {
                            channelsCountText.setText(currentPosition + " / " + totalCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Binds the category adapter, selects row 2 (the first server category) and immediately loads
     * that category's streams through fetchVodStreams. The extra adapter argument is 4 on TV
     * devices and 6 otherwise. Under the position minus 2 rule, row 2 is index initialIndex of
     * AppState.categories. An empty category list makes get throw, and the catch only prints the
     * exception.
     */
    public static void initCategoryAdapter(final MoviesOneActivity activity) {
        try {
            activity.useNameMap = false;
            final boolean isTvDevice = HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi);
            if (isTvDevice) {
                activity.categoryList.setAdapter(new CategoryAdapter(activity, AppState.getCategories(), 4));
            } else {
                activity.categoryList.setAdapter(new CategoryAdapter(activity, AppState.getCategories(), 6));
            }
            activity.categoryList.requestFocus();
            activity.categoryList.setSelection(2);
            // The header shows the name of the first server category to match the selection at row
            // 2.
            activity.categoryText.setText("" + AppState.categories.get(initialIndex).categoryName);
            Log.d("MoviesOneActivity", "Fresh Load: default case");
            activity.requestParams = new HashMap<>();
            activity.requestParams.clear();
            activity.requestParams.put("username", AppConfig.username);
            activity.requestParams.put("password", AppConfig.password);
            activity.requestParams.put("action", "get_vod_streams");
            activity.requestParams.put("category_id", AppState.categories.get(initialIndex).categoryId);
            activity.fetchVodStreams();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queues a streams POST whose reply goes to StreamsResponseListener. Callers put
     * get_vod_streams and category_id into requestParams first. The request has a 10-second
     * timeout, one retry and no cache.
     */
    public static void loadVodStreams(MoviesOneActivity activity) {
        {
            RequestQueue queue = Volley.newRequestQueue(activity);
            String url = AppConfig.baseUrl + AppConfig.apiPath;
            final MoviesPostRequest movieReq = new MoviesPostRequest(activity, url, new StreamsResponseListener(activity), new VolleyErrorListener());
            movieReq.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            movieReq.setShouldCache(false);
            queue.add(movieReq);
        }
    }

    /**
     * Streams request whose reply is handled inline. It parses the JSON array into Movie objects,
     * passes them to AppState.setMovies, sorts them with MovieDateComparator and binds a new
     * MovieAdapter to the grid.
     */
    public void fetchVodStreams() {
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = AppConfig.baseUrl + AppConfig.apiPath;
        final Request movieReq = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                // The listener is a raw Response.Listener, so the StringRequest result arrives as
                // Object and is cast back to String.
                String response = (String) result;
                try {
                    items.clear();
                    // One English-locale Calendar is shared by every Movie.fromJson call in the
                    // loop.
                    final Calendar c = Calendar.getInstance(Locale.ENGLISH);
                    // A reply that is not a JSON array, or any element that fails to parse, throws
                    // into the catch and leaves items empty or only partly filled.
                    final JSONArray channelArray = new JSONArray(response);
                    for (int i = 0; i < channelArray.length(); ++i) {
                        final JSONObject channelObject = channelArray.getJSONObject(i);
                        final Movie movie = Movie.fromJson(channelObject, c);
                        items.add(movie);
                    }
                    AppState.setMovies(items);
                    Collections.sort(items, new MovieDateComparator());
                    // Each reply binds a new adapter with the TV or phone item layout, and the
                    // selection goes back to the first item.
                    final boolean isTvDevice = HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi);
                    if (isTvDevice) {
                        adapter = new MovieAdapter(MoviesOneActivity.this, R.layout.category_text_item_androidtv, items);
                    } else {
                        adapter = new MovieAdapter(MoviesOneActivity.this, R.layout.category_text_item95, items);
                    }
                    adapter.notifyDataSetChanged();
                    channelGrid.setAdapter(adapter);
                    channelGrid.setSelection(initialIndex);
                    try {
                        // Only the total changes here; currentPosition keeps its previous value.
                        totalCount = items.size();
                        if (channelsCountText != null) {
                            channelsCountText.setText(currentPosition + " / " + totalCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    // the grid shows the cleared list
                    if (adapter != null) adapter.notifyDataSetChanged();
                    ex.printStackTrace();
                }
            }
        }, new VolleyErrorListener()) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the contents of requestParams
                // at send time are what go out. A null map sends no parameters, and the copy keeps
                // later replacements of requestParams out of a body already built.
                if(requestParams == null){
                    return null;
                }else{
                    Map<String, String> params = new HashMap<>();
                    for (String key: requestParams.keySet()) {
                        params.put(key, requestParams.get(key));
                    }
                    return params;
                }
            }
            @Override
            public Map<String, String> getHeaders() {
                // Declares the form-encoded body that getParams produces.
                return Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded");
            }
        };
        movieReq.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        movieReq.setShouldCache(false);
        queue.add(movieReq);
    }

    /**
     * Requests info for the selected movie and tells MovieInfoResponseListener its name. Unlike
     * the streams requests, it keeps Volley's default retry policy and caching.
     */
    public static void loadMovieInfo(MoviesOneActivity activity, String name) {
        {
            RequestQueue queue = Volley.newRequestQueue(activity);
            String url = AppConfig.baseUrl + AppConfig.apiPath;
            final MoviesPostRequest movieReq = new MoviesPostRequest(activity, url, new MovieInfoResponseListener(activity, name), new VolleyErrorListener());
            queue.add(movieReq);
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back press that left the grid only clears scrollingBack and is consumed; a Back with
        // scrollingBack false finishes the activity. Menu opens the search dialog, and every key
        // except a consumed Back also goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (scrollingBack) {
                scrollingBack = false;
                return true;
            } else {
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            showSearchDialog();
        } else if (keyCode == AppConfig.defaultSetting) {
            // the settings key has no action on this screen
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for the PIN before an adult category is loaded. position is the clicked list row and is
     * resolved to a category the same way the click handler does it. Empty input and a wrong PIN
     * keep the dialog open with a toast; only a match loads the streams and closes it.
     */
    public void showPinDialog(final int position) {
        try {
            final Dialog d = new Dialog(this);
            View v = getLayoutInflater().inflate(R.layout.lock_dialog, null);
            final EditText et = v.findViewById(R.id.lock_et);
            final Button ok = v.findViewById(R.id.lock_ok_button);
            final Button cancel = v.findViewById(R.id.lock_cancel_button);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(v);
            try {
                d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input that equals "" or that AppHelpers.isEmpty reports as empty is rejected
                    // before any comparison with AppConfig.pin.
                    if (AppHelpers.textEquals(et, "") || AppHelpers.isEmpty(et)) {
                        Toast.makeText(MoviesOneActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final String pin = AppConfig.pin;
                    if (AppHelpers.textEquals(et, pin)) {
                        final CategoryItem category;
                        if (useNameMap) {
                            String cname = SavedCategory.nameMap.get(categoryNames.get(position));
                            if (cname == null) cname = categoryNames.get(position);
                            category = AppState.findCategory(cname);
                        } else {
                            category = AppState.categories.get(position - 2);
                        }
                        requestParams = new HashMap<>();
                        requestParams.clear();
                        requestParams.put("username", AppConfig.username);
                        requestParams.put("password", AppConfig.password);
                        requestParams.put("action", "get_vod_streams");
                        requestParams.put("category_id", category.categoryId);
                        loadVodStreams(MoviesOneActivity.this);
                        if (d.isShowing()) d.dismiss();
                    } else {
                        Toast.makeText(MoviesOneActivity.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            cancel.setOnClickListener(new DismissDialogClickListener(d));
            d.show();
        } catch (Exception ex) {
           ex.printStackTrace();
        }
    }

    /**
     * Shows the TV or phone search layout. OK with empty text shows a toast and keeps the dialog
     * open; otherwise it closes the dialog and filters the grid.
     */
    public void showSearchDialog() {
        try {
            final Dialog d = new Dialog(this);
            View v;
            // Reads a local UiModeManager instead of the field but applies the same isTvDevice
            // test as onCreate.
            final UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
            final boolean isTvDevice = HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi);
            if (isTvDevice) {
                v = getLayoutInflater().inflate(R.layout.vod_search_dialog_tv, null);
            } else {
                v = getLayoutInflater().inflate(R.layout.vod_search_dialog, null);
            }
            final EditText et = v.findViewById(R.id.search_et);
            final Button ok = v.findViewById(R.id.search_ok_button);
            final Button cancel = v.findViewById(R.id.search_cancel_button);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(v);
            try {
                d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (et != null && AppHelpers.isEmpty(et)) {
                        Toast.makeText(MoviesOneActivity.this, "no text found to search", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (d.isShowing()) d.dismiss();
                    populateGridView(et.getText().toString());
                }
            });
            cancel.setOnClickListener(new CloseSearchDialogListener(d));
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces items with every movie in AppState.movies whose name contains text, ignoring case,
     * so "star" matches "Lone Star" and "STARGATE". Empty text returns early and leaves the grid
     * as it was. The counter restarts at 1 over the number of matches, so no matches show "1 / 0".
     */
    private void populateGridView(String text) {
        if (text.length() == 0)
            return;
        items.clear();
        for (Movie movie : AppState.movies) {
            if (movie.name.toLowerCase().contains(text.toLowerCase())) {
                items.add(movie);
            }
        }
        // no streams loaded yet: there is no adapter to tell
        if (adapter != null) adapter.notifyDataSetChanged();
        try {
            currentPosition = initialIndex + 1;
            totalCount = items.size();
            if (channelsCountText != null) {
                channelsCountText.setText(currentPosition + " / " + totalCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
