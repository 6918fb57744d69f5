/*
 * Parses the info extra as a JSON reply and passes it, with AppState.selectedMovie, to
 * showDetails, which fills the detail view. Other screens can call the same static method, and it
 * refreshes MoviesMobileActivity's favourites when called from there. The trailer view gets a
 * MoviesVivaPlayerListener bound to this activity, and onPause pauses currentPlayer. A malformed
 * extra stops everything after the parse: no details and no trailer listener.
 */
package com.daldelor.magictv;

import androidx.appcompat.app.AppCompatActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.AppConfig;
import app.listeners.AppState;
import app.listeners.MoviesVivaPlayerListener;
import models.Movie;
import storage.FavoriteStore;
import storage.HistoryStore;
import com.bumptech.glide.Glide;

/**
 * The details of AppState.selectedMovie on TV and tablet, from the get_vod_info reply in the "info"
 * extra: the info, the trailer, Play and the favourite toggle.
 */
public class MoviesVivaDramaDetailActivity extends AppCompatActivity {
    /**
     * Never assigned in this class; onPause pauses it only when something else has stored a
     * player.
     */
    public YouTubePlayer currentPlayer;
    public boolean autoPlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_viva_drama_detail);
        HomeActivity.hideSystemUi(this);
        try {
            JSONObject reply = new JSONObject(getIntent().getStringExtra("info"));
            showDetails(this, findViewById(R.id.movie_detail), AppState.selectedMovie, reply);
            JSONObject info = reply.optJSONObject("info");
            YouTubePlayerView trailer = findViewById(R.id.youtube_trailer);
            // Reads the trailer from the same info object that showDetails reads.
            trailer.addYouTubePlayerListener(new MoviesVivaPlayerListener(this, info == null ? "" : info.optString("youtube_trailer")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // With no player stored, leaving the screen pauses nothing.
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
        super.onPause();
    }

    /** Fills a movie_detail view: name, info, poster, Play (into History, then the player) and the favourite toggle. */
    public static void showDetails(final Activity screen, View view, final Movie movie, JSONObject reply) {
        JSONObject info = reply.optJSONObject("info");
        // A missing info object becomes an empty one, so the optString calls below give empty
        // fields instead of throwing.
        final JSONObject details = info == null ? new JSONObject() : info;
        ((TextView) view.findViewById(R.id.detail_name)).setText(movie.name);
        ((TextView) view.findViewById(R.id.detail_info)).setText(details.optString("genre") + " | " + details.optString("releasedate")
                + " | " + details.optString("duration") + " | " + details.optString("rating") + "\n" + details.optString("director")
                + "\n" + details.optString("cast") + "\n\n" + details.optString("plot"));
        // The poster address comes from movie_image; Glide loads it asynchronously into the poster
        // view.
        Glide.with(screen).load(details.optString("movie_image")).into((ImageView) view.findViewById(R.id.detail_poster));
        // Entries are checked and stored together with AppConfig.baseUrl, so favourites are kept
        // per server.
        final FavoriteStore favorites = new FavoriteStore(screen);
        final Button favourite = view.findViewById(R.id.detail_fav);
        // The label names what the next click will do: remove when the movie is already a
        // favourite.
        favourite.setText(favorites.contains(movie.id, AppConfig.baseUrl) ? R.string.movie_fav_remove : R.string.movie_fav_add);
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The store is checked again on every click instead of caching the result, so
                    // changes made elsewhere are respected.
                    if (favorites.contains(movie.id, AppConfig.baseUrl)) {
                    favorites.remove(movie, AppConfig.baseUrl);
                    favourite.setText(R.string.movie_fav_add);
                } else {
                    favorites.add(movie, AppConfig.baseUrl);
                    favourite.setText(R.string.movie_fav_remove);
                }
                // Only MoviesMobileActivity gets a refresh call; on other screens only the label
                // changes.
                if (screen instanceof MoviesMobileActivity) {
                    ((MoviesMobileActivity) screen).refreshFavorites("yes");
                }
            }
        });
        view.findViewById(R.id.detail_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The movie goes into History before the player opens, so it is recorded even if
                // playback then fails.
                new HistoryStore(screen).add(movie, AppConfig.baseUrl);
                Intent intent = new Intent(screen, ExoMoviesPlayerActivity.class);
                // The address has the form baseUrl/movie/username/password/id.extension; for
                // example, id 42 with extension mkv ends in /42.mkv.
                intent.putExtra("url", AppConfig.baseUrl + "/movie/" + AppConfig.username + "/" + AppConfig.password + "/" + movie.id + "." + movie.containerExtension);
                intent.putExtra("name", movie.name);
                screen.startActivity(intent);
            }
        });
    }
}
