/*
 * Runs a movie browsing screen: a category list on one side, a grid of movies on the other, with
 * search, favourites and watch history. onCreate posts a category request handled by
 * CategoriesResponseListener. Picking a row refills the shared movies vector. Row 0 loads
 * favourites from FavoriteStore and row 1 loads history from HistoryStore. Later rows set
 * requestParams and post a streams request, and any category whose name contains "adult" goes
 * through a PIN dialog first. fetchMovies sends requestParams as a form body, read only when
 * Volley builds the body, so the map must already hold the wanted action when the request is
 * queued.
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
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import app.listeners.CategoriesResponseListener;
import app.listeners.DismissClickListener;
import app.listeners.MoviesErrorListener;
import app.listeners.ReloadCategoriesListener;
import app.listeners.SearchClickListener;
import app.listeners.StreamInfoResponseListener;
import app.listeners.MoviesPostRequest;
import app.listeners.StreamsResponseListener;

import adapters.CategoryAdapter;
import adapters.MovieAdapter;
import storage.FavoriteStore;
import storage.HistoryStore;
import models.CategoryItem;
import models.Movie;
import models.SavedCategory;

import org.json.JSONArray;
import util.AppHelpers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

public class MoviesMobileActivity extends AppCompatActivity {
    /**
     * Form fields for the next request. Each caller replaces the whole map, not individual
     * entries, so keys from an earlier action (such as vod_id or category_id) are not carried into
     * the next one.
     */
    public HashMap<String, String> requestParams;
    /**
     * Set at the start of every long press and cleared by every dialog button. While it is true,
     * grid taps return at once, so a tap cannot open a movie while a favourite or history dialog
     * is up.
     */
    public boolean itemLocked = false;
    public FavoriteStore favoriteStore;
    public HistoryStore historyStore;
    public boolean isTablet;
    /**
     * The vector the grid adapter shows. Category picks, search and the dialogs all clear and
     * refill it in place, then notify the adapter, rather than handing the adapter a new list.
     */
    public Vector<Movie> movies = new Vector<>();
    public ListView categoryList;
    public GridView vodList;
    public MovieAdapter movieAdapter;
    /**
     * Records which special row is on screen and so chooses which long-press dialog opens. The
     * category handler never sets both this and showingFavorites to true.
     */
    public boolean showingHistory = false;
    public boolean showingFavorites = false;
    /**
     * Row last tapped in the category list, counting the two special rows, so row 2 is the first
     * server or saved category.
     */
    public int selectedIndex;
    public ImageButton searchButton;
    public EditText searchEditText;
    /**
     * When true, category rows are resolved by name through savedCategoryNames and
     * SavedCategory.nameMap. When false, they are resolved by index into AppState.categories. Both
     * onCreate and showCategories reset it to false.
     */
    public boolean useSavedCategories;
    public Vector<SavedCategory> savedCategories = new Vector<>();
    /**
     * Indexed by the full category-list row, because the click handler passes the row position
     * straight to get(). Entry 0 therefore belongs to the favourites row and entry 1 to the
     * history row.
     */
    public Vector<String> savedCategoryNames = new Vector<>();
    public RelativeLayout topLayout;


    /**
     * Filters AppState.movies into movies by case-insensitive substring. For example, the query
     * "man" keeps "Batman" and "MANDY" and drops "Heat". An empty query returns without touching
     * the grid. A null query or a missing adapter throws, and the error is only printed.
     */
    public static void searchMovies(MoviesMobileActivity context, String query) {
        try {
            if (query.length() != 0) {
                context.movies.clear();
                for (Movie movie : AppState.movies) {
                    if (movie.name.toLowerCase().contains(query.toLowerCase())) {
                        context.movies.add(movie);
                    }
                }
                context.movieAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts a streams request for the category_id already placed in requestParams, with
     * StreamsResponseListener handling the reply. Every call creates a new Volley request queue.
     */
    public static void fetchStreams(MoviesMobileActivity context) {
        RequestQueue queue = Volley.newRequestQueue(context);
        Request request = new MoviesPostRequest(
                context,
                AppConfig.baseUrl + AppConfig.apiPath,
                new StreamsResponseListener(context),
                new VolleyErrorLogger());

        // The first attempt may wait 10000 ms, and there is exactly one retry. The default backoff
        // multiplier of 1 adds the current timeout to itself, so the retry may wait 10000 + 10000
        // = 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so that choosing the same category again always goes back to the server.
        request.setShouldCache(false);
        queue.add(request);
    }
    /**
     * Empties the saved category vectors and the shared name map before a GET whose reply goes to
     * ReloadCategoriesListener. Clearing first means names from an earlier reply cannot mix with
     * the new one.
     */
    public static void fetchCategories(MoviesMobileActivity context) {
        context.savedCategories.clear();
        context.savedCategoryNames.clear();
        SavedCategory.nameMap.clear();
        String url = "http://panel.example/adminx/api.php";
        RequestQueue queue = Volley.newRequestQueue(context);
        Request request = new StringRequest(
                Request.Method.GET,
                url,
                new ReloadCategoriesListener(context),
                new MoviesErrorListener(context));

        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Shows the server categories again (the 3 is passed to CategoryAdapter as it stands) and
     * loads movies for the first server category. If AppState.categories is empty, get(0) throws,
     * the error is printed, and no movie request is sent.
     */
    public static void showCategories(MoviesMobileActivity context) {
        try {
            context.useSavedCategories = false;
            context.categoryList.setAdapter(new CategoryAdapter(context, AppState.getCategories(),3));
            context.categoryList.requestFocus();
            // Row 2 is selected because rows 0 and 1 are favourites and history, so row 2 is the
            // first server category.
            context.categoryList.setSelection(2);

            context.requestParams = new HashMap<>();
            context.requestParams.clear();
            context.requestParams.put("username", AppConfig.username);
            context.requestParams.put("password", AppConfig.password);
            context.requestParams.put("action", "get_vod_streams");
            // Index 0 of AppState.categories is the category shown at row 2, the row just
            // selected, so the grid and the highlight agree.
            context.requestParams.put("category_id", AppState.categories.get(0).categoryId);

            // Uses fetchMovies instead of fetchStreams, so the reply builds a new MovieAdapter and
            // sets it on the grid.
            context.fetchMovies();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_mobile);

        TextView movie_name,genre,age,year,length,rating,director,actors;
        TextView mDescription;
        ImageView mPoster;

        // The background image loads asynchronously. The plain setting colour is shown while it
        // loads and stays if loading fails; the image replaces it only once it is ready.
        try {
            topLayout = findViewById(R.id.top_relative_layout);
            Glide.with(this).load(R.drawable.back119).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(MoviesMobileActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(MoviesMobileActivity.this, R.color.colorSettingBackground));
                }

                // Left empty, so whatever background is set stays in place when Glide clears the
                // load.
                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(Drawable resource) {
                    topLayout.setBackground(resource);
                }
            });
        } catch (Exception e) {
            topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSettingBackground));
            e.printStackTrace();
        }


        movie_name = findViewById(R.id.movie_name_is);
        genre = findViewById(R.id.genre);
        age = findViewById(R.id.age);
        year = findViewById(R.id.year);
        length = findViewById(R.id.length);
        rating = findViewById(R.id.rating);
        director = findViewById(R.id.director);
        actors = findViewById(R.id.actors);
        mDescription = findViewById(R.id.description);
        mPoster = findViewById(R.id.poster);

        // Start from an empty grid before any request runs.
        movies.clear();
        useSavedCategories = false;
        favoriteStore = new FavoriteStore(this);
        historyStore = new HistoryStore(this);
        // Passes "no" because movieAdapter does not exist yet. "yes" would call
        // notifyDataSetChanged on null, which is caught, and the favourite ids would still be
        // loaded.
        refreshFavorites("no");

        isTablet = getResources().getBoolean(R.bool.isTablet);

        if (isTablet) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null)
                actionBar.hide();
            HomeActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Emptied before the category request is sent, so indexes computed as position - 2 never
        // land on categories from an earlier visit.
        AppState.categories.clear();

        categoryList = findViewById(R.id.cat_list);
        vodList = findViewById(R.id.vod_chan_list);
        // With a D-pad, pressing right moves focus from the category list to the grid, and
        // pressing left moves it back.
        categoryList.setNextFocusRightId(R.id.vod_chan_list);
        vodList.setNextFocusLeftId(R.id.cat_list);

        // get_vod_categories fields for the first request, which is handed this activity together
        // with the API URL.
        requestParams = new HashMap<>();
        requestParams.clear();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_vod_categories");

        RequestQueue queue = Volley.newRequestQueue(this);
        Request request = new MoviesPostRequest(
                this,
                AppConfig.baseUrl + AppConfig.apiPath,
                new CategoriesResponseListener(this),
                new VolleyErrorLogger());

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        queue.add(request);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AppHelpers.log(new StringBuilder().append("onCreate: "), metrics.densityDpi,
                "MoviesMobileActivity");
        // Only phones at exactly 480 dpi switch to 4 grid columns. Tablets and other densities
        // keep the column count from the layout.
        if (!isTablet){
            if (metrics.densityDpi == 480)
                vodList.setNumColumns(4);
        }

        searchEditText = findViewById(R.id.search_et);
        searchButton = findViewById(R.id.movie_drama_search_button);

        LinearLayout searchDialog = findViewById(R.id.search_dialog);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text shows a toast and nothing is searched. Otherwise the whole grid is
                // replaced by the matches.
                if (searchEditText!=null && AppHelpers.isEmpty(searchEditText)){
                    Toast.makeText(MoviesMobileActivity.this, "no text found to search", Toast.LENGTH_SHORT).show();
                }else {
                    MoviesMobileActivity.searchMovies(MoviesMobileActivity.this, searchEditText.getText().toString());
                }

            }
        });

        // Any row first empties the grid. Row 0 then shows favourites, row 1 shows history, and
        // any later row loads a server or saved category. Exceptions are printed, and the grid
        // stays cleared.
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    selectedIndex = position;
                    movies.clear();
                    // the grid shows the cleared list until the streams or the PIN fill it
                    if (movieAdapter != null) movieAdapter.notifyDataSetChanged();

                    if (position == 0) {
                        showingHistory = false;
                        showingFavorites = true;
                        movies.clear();
                        // The favourite id set is rebuilt from the same store read that fills the
                        // grid, so the marks the adapter draws match the movies listed.
                        AppState.favoriteIds.clear();
                        Vector<Movie> arr = favoriteStore.getAll(AppConfig.baseUrl);
                        for (Movie movie : arr) {
                            movies.add(movie);
                            // AppState.favoriteIds holds favourite movie ids, not category
                            // names. The adapter can read it to mark favourites.
                            AppState.favoriteIds.add(movie.id);
                        }
                        AppState.setMovies(movies);
                        // Rebuilds the id set from the store once more without notifying; the
                        // notify follows on the next line.
                        refreshFavorites("no");
                        movieAdapter.notifyDataSetChanged();
                        vodList.invalidate();
                        // Jump to the first item so the new list is not shown partway down.
                        vodList.setSelection(0);

                    } else if (position == 1) {
                        showingHistory = true;
                        showingFavorites = false;

                        // Without a history store, the handler stops here and the grid stays as it
                        // was cleared above.
                        if (historyStore == null)
                            return;
                        movies.clear();
                        Vector<Movie> value = historyStore.getAll(AppConfig.baseUrl);
                        if (!value.isEmpty()){
                            // Walks from the last stored entry to the first, so the newest entry
                            // shows on top. For example, stored A, B, C displays as C, B, A.
                            for (int i = value.size()-1; i >= 0; i--){
                                movies.add(value.get(i));
                            }
                        }
                        AppState.setMovies(movies);
                        movieAdapter.notifyDataSetChanged();

                        vodList.invalidate();
                        vodList.setSelection(0);
                    } else {
                        showingHistory = false;
                        showingFavorites = false;
                        CategoryItem category;
                        // Saved categories are looked up by list row through savedCategoryNames.
                        // SavedCategory.nameMap maps a shown name to the server's category name.
                        if (useSavedCategories) {
                            String catId = (String) SavedCategory.nameMap.get(savedCategoryNames.get(selectedIndex));
                            // A name with no entry is used as it is.
                            if (catId == null)
                                catId = savedCategoryNames.get(selectedIndex);
                            category = AppState.findCategory(catId);
                        }
                        else
                            category = AppState.categories.get(position - 2);
                        // A category whose name contains "adult", in any case, is not loaded
                        // directly. The PIN dialog gets the row, not the category, and resolves
                        // the row again after a correct PIN.
                        if (category.categoryName.toLowerCase().contains("adults")
                                || category.categoryName.toLowerCase().contains("adult"))
                            showPinDialog(position);
                        else {
                            // A fresh map, so any vod_id left by an earlier movie tap is not sent
                            // with the streams request.
                            requestParams = new HashMap<>();
                            requestParams.clear();
                            requestParams.put("username", AppConfig.username);
                            requestParams.put("password", AppConfig.password);
                            requestParams.put("action", "get_vod_streams");
                            requestParams.put("category_id", category.categoryId);

                            MoviesMobileActivity.fetchStreams(MoviesMobileActivity.this);
                        }
                    }
                } catch (Exception e) {
                    // An out-of-range row or a null category from findCategory lands here. The
                    // grid stays empty and no request is sent.
                    e.printStackTrace();
                }
            }
        });
        // Ignored while a long-press dialog holds itemLocked. Otherwise the tapped movie becomes
        // AppState.selectedMovie, and an info request is sent with its id and its grid position.
        vodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (itemLocked)
                        return;
                    Movie movie = movies.get(position);
                    AppState.selectedMovie = movie;
                    // Replaces the category fields with get_vod_info fields, so category_id is no
                    // longer in the map after a movie tap.
                    requestParams = new HashMap<>();
                    requestParams.clear();
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);
                    requestParams.put("action", "get_vod_info");
                    requestParams.put("vod_id", movie.id);
                    MoviesMobileActivity.fetchMovieInfo(MoviesMobileActivity.this,position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A long press opens a confirm dialog. In history view the dialog deletes the entry; in
        // favourites view it removes the favourite; anywhere else it adds or removes the movie
        // depending on what the store holds.
        vodList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Locked before the dialog is built, so grid taps are ignored from the moment the
                // press is recognised.
                itemLocked = true;
                final Movie movie = movies.get(position);
                if (showingHistory) {
                    if (movie == null)
                        return false;

                    final android.app.Dialog dialog = new android.app.Dialog(MoviesMobileActivity.this);
                    View v = getLayoutInflater().inflate(R.layout.app_history_dialog, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(v);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView dialogText = v.findViewById(R.id.history_text);
                    Button okay = v.findViewById(R.id.dialog_yes);
                    Button cancel = v.findViewById(R.id.dialog_no);

                    // The dialog cannot be cancelled, so Back or an outside touch cannot close it.
                    // This means itemLocked is cleared only through one of the two buttons.
                    dialog.setCancelable(false);

                    dialogText.setText("Do you want to delete" + " " + movie.name + " " + "from history?");
                    okay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (historyStore != null) {
                                    // After the removal, the grid is rebuilt from the store in the
                                    // same reversed order that row 1 uses, so the newest entry
                                    // stays on top.
                                    historyStore.remove(movie, AppConfig.baseUrl);
                                    movies.clear();
                                    Vector<Movie> arr = historyStore.getAll(AppConfig.baseUrl);
                                     if (!arr.isEmpty()){
                                        int  size = arr.size()-1;
                                        for (int i = size; i >= 0; i--){
                                            movies.add(arr.get(i));
                                        }
                                    }
                                    AppState.setMovies(movies);
                                    movieAdapter.notifyDataSetChanged();
                                    vodList.invalidate();
                                    categoryList.clearFocus();
                                }
                                // Cleared after the rebuild and also when there is no store, so
                                // the grid never stays locked after OK.
                                itemLocked = false;
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                itemLocked = false;
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                } else {

                    if (movie == null)
                        return false;

                    final Dialog dialog = new Dialog(MoviesMobileActivity.this);
                    View v = getLayoutInflater().inflate(R.layout.app_fav_dialog, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(v);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.setCancelable(false);

                    TextView dialogText = v.findViewById(R.id.fav_text);
                    Button okay = v.findViewById(R.id.dialog_okay);
                    Button cancel = v.findViewById(R.id.dialog_cancel);

                    // In favourites view every movie listed is already a favourite, so the only
                    // action offered is removal.
                    if (showingFavorites) {
                        dialogText.setText("Do you want to remove " + movie.name + " from Favorite?");

                        okay.setText("Remove");
                        okay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (favoriteStore != null) {
                                    // Remove the movie, then rebuild both the grid and the
                                    // favourite id set from the store, so neither keeps the
                                    // removed movie.
                                    favoriteStore.remove(movie, AppConfig.baseUrl);
                                    movies.clear();
                                    AppState.favoriteIds.clear();
                                    Vector<Movie> arr = favoriteStore.getAll(AppConfig.baseUrl);
                                    for (Movie movie : arr) {
                                        movies.add(movie);
                                        AppState.favoriteIds.add(movie.id);
                                    }
                                    AppState.setMovies(movies);
                                    movieAdapter.notifyDataSetChanged();
                                    vodList.invalidate();
                                    categoryList.clearFocus();
                                    Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                }
                                itemLocked = false;
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    itemLocked = false;
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // The label reflects the store at the moment the dialog opens. The OK
                        // handler checks the store again when clicked, so it acts on the state at
                        // click time.
                        if (favoriteStore != null) {
                            if (favoriteStore.contains(movie.id, AppConfig.baseUrl)) {
                                dialogText.setText("Do you want to remove " + movie.name + " from Favourite?");
                                okay.setText("Remove");
                            } else {
                                dialogText.setText("Do you want to add " + movie.name + " to Favourite?");
                                okay.setText("Add");
                            }
                        }
                        okay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (favoriteStore != null) {
                                    if (favoriteStore.contains(movie.id, AppConfig.baseUrl)) {
                                        favoriteStore.remove(movie, AppConfig.baseUrl);
                                        Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                    } else {
                                        favoriteStore.add(movie, AppConfig.baseUrl);
                                        Toast.makeText(getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG).show();
                                    }
                                    // "yes" reloads the favourite id set and redraws the grid so
                                    // the favourite marks update; the grid's contents stay the
                                    // same.
                                    refreshFavorites("yes");
                                }
                                itemLocked = false;
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    itemLocked = false;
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
                // Returning false leaves the long press unconsumed, so the grid may still deliver
                // an item click when the finger lifts. The itemLocked flag set above makes that
                // click return early.
                return false;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens a search dialog whose OK handler gets the activity, the text field
        // and the dialog. Back finishes the activity. Every key, including these two, is then also
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            try {
                final android.app.Dialog dialog = new android.app.Dialog(this);
                View view = getLayoutInflater().inflate(R.layout.vod_search_dialog, null);

                EditText editText = view.findViewById(R.id.search_et);
                Button okay = view.findViewById(R.id.search_ok_button);
                Button cancel = view.findViewById(R.id.search_cancel_button);


                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                okay.setOnClickListener(new SearchClickListener(this, editText, dialog));
                cancel.setOnClickListener(new DismissClickListener(dialog));

                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            int configValue = AppConfig.configValue;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts requestParams as a form. The reply is parsed as a JSON array of movies, published to
     * AppState, sorted with MovieDateComparator, and shown through a new adapter scrolled to the
     * top. A failed request is only logged, and the grid keeps its current adapter.
     */
    public void fetchMovies() {
        RequestQueue queue = Volley.newRequestQueue(MoviesMobileActivity.this);
        Request request = new StringRequest(Request.Method.POST, AppConfig.baseUrl + AppConfig.apiPath, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                String response = (String) result;
                try {
                    movies.clear();
                    // One English-locale Calendar is shared by every Movie.fromJson call for this
                    // reply.
                    Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                    JSONArray array = new JSONArray(response);
                    // If one item fails to parse, the loop stops there. The movies parsed before
                    // it stay in the vector, but no new adapter is set.
                    for (int i = 0; i < array.length(); i++) {
                        movies.add(Movie.fromJson(array.getJSONObject(i),cal));
                    }
                    AppState.setMovies(movies);
                    Collections.sort(movies, new MovieDateComparator());
                    // A new adapter is built from the movies vector on every reply, so later
                    // in-place edits to the vector show after a notify.
                    movieAdapter = new MovieAdapter(MoviesMobileActivity.this, R.layout.category_text_item_mobile, movies);
                    movieAdapter.notifyDataSetChanged();
                    vodList.setAdapter(movieAdapter);
                    vodList.setSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyErrorLogger()) {
            // request headers
            @Override
            public Map<String, String> getHeaders() {
                return AppHelpers.mapOf("Content-Type", "application/x-www-form-urlencoded");

            }

            // form parameters copied from requestParams
            @Override
            public Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so whatever map requestParams
                // holds at send time is used. Returning null means no form body is sent.
                if (requestParams == null)
                    return null;

                // Returns a copy, so the encoder never holds requestParams itself.
                HashMap<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet())
                    params.put(key, requestParams.get(key));
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        queue.add(request);

    }

    /**
     * Rebuilds AppState.favoriteIds from the store for the current server. Only the status "yes"
     * (compared ignoring case) also redraws the grid, and that needs movieAdapter to exist. A null
     * status or a missing adapter throws, and the error is only printed.
     */
    public void refreshFavorites(String status) {
        try {
            if (favoriteStore != null) {
                AppState.favoriteIds.clear();
                Vector<Movie> arr = favoriteStore.getAll(AppConfig.baseUrl);
                for (Movie movie : arr) {
                    AppState.favoriteIds.add(movie.id);
                }
            }

            if (status.equalsIgnoreCase("yes")) {
                movieAdapter.notifyDataSetChanged();
                vodList.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts an info request for the vod_id in requestParams. StreamInfoResponseListener is given
     * the tapped grid position. Unlike the other requests here, it keeps Volley's default retry
     * policy and cache setting.
     */
    public static void fetchMovieInfo(MoviesMobileActivity context, int position) {
        RequestQueue queue = Volley.newRequestQueue(context);
        Request request = new MoviesPostRequest(
                context,
                AppConfig.baseUrl + AppConfig.apiPath,
                new StreamInfoResponseListener(context,position),
                new VolleyErrorLogger());

        queue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks for the PIN before loading a restricted category. Empty input and a wrong PIN each show
     * a toast and keep the dialog open. A correct PIN resolves the row to a category the same way
     * the click handler does, requests its streams, and closes the dialog.
     */
    public void showPinDialog(final int position) {
        try {
            final Dialog dialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.lock_dialog, null);

            EditText editText = view.findViewById(R.id.lock_et);
            Button okay = view.findViewById(R.id.lock_ok_button);
            Button cancel = view.findViewById(R.id.lock_cancel_button);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelpers.textEquals(editText, "") || AppHelpers.isEmpty(editText)) {
                        Toast.makeText(MoviesMobileActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                    } else if (AppHelpers.textEquals(editText, AppConfig.pin)) {

                        CategoryItem category;
                        if (useSavedCategories) {
                            // The row passed in is the full list position, matching how
                            // savedCategoryNames is indexed. A name with no entry in nameMap is
                            // looked up as it is.
                            String catId = (String) SavedCategory.nameMap.get(savedCategoryNames.get(position));
                            if (catId == null)
                                catId = savedCategoryNames.get(position);
                            category = AppState.findCategory(catId);
                        }
                        else
                            category = AppState.categories.get(position - 2);

                        requestParams = new HashMap<>();
                        requestParams.clear();
                        requestParams.put("username", AppConfig.username);
                        requestParams.put("password", AppConfig.password);
                        requestParams.put("action", "get_vod_streams");
                        requestParams.put("category_id", category.categoryId);

                        MoviesMobileActivity.fetchStreams(MoviesMobileActivity.this);

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        Toast.makeText(MoviesMobileActivity.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Cancel only closes the dialog, and the grid stays as the category click left it,
            // cleared.
            cancel.setOnClickListener(new DismissDialogClickListener(dialog));

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
