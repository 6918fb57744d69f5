/*
 * Rebuilds a Movie and its info reply from the fragment's string arguments.
 * MoviesVivaDramaDetailActivity.showDetails then fills the movie_detail view of a dialog with no
 * title. Everything is rebuilt from the arguments, so each new dialog shows the same content.
 */
package app.listeners;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.daldelor.magictv.MoviesVivaDramaDetailActivity;
import com.daldelor.magictv.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

import models.Movie;

/**
 * The phone's movie details: a dialog with the info, Play and the favourite toggle. Arguments:
 * "movie" (Movie.toJson) and "reply" (the get_vod_info reply).
 */
public class MovieDetailFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Movie movie;
        JSONObject reply;
        try {
            // Calendar.getInstance() passes the current time to Movie.fromJson.
            movie = Movie.fromJson(new JSONObject(getArguments().getString("movie")), Calendar.getInstance());
            reply = new JSONObject(getArguments().getString("reply"));
        } catch (JSONException e) {
            // Arguments that are not valid JSON fail here instead of showing an empty dialog.
            throw new IllegalArgumentException(e);
        }
        Dialog dialog = new Dialog(getActivity());
        // Inflated with no parent, because the dialog takes it as its whole content.
        View view = getActivity().getLayoutInflater().inflate(R.layout.movie_detail, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        MoviesVivaDramaDetailActivity.showDetails(getActivity(), view, movie, reply);
        return dialog;
    }

    /** DialogFragment makes itself the dialog's dismiss listener; it hands the dismissal on. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class handles the dismissal first, and only then is it passed to
        // MovieDetailDismissListener.
        super.onDismiss(dialog);
        new MovieDetailDismissListener(this).onDismiss(dialog);
    }
}
