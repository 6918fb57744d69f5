/*
 * The settings menu fragment. One click handler dispatches on the view id: the wallpaper list, the
 * boot and VOD style dialogs, the live style fragment, or the hidden-category screen. The
 * wallpaper choice is stored in the backgroundPref preferences and read back by loadBackground.
 * choices builds the shared two-checkbox view that the style dialogs use.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.daldelor.magictv.HideCatActivity;
import com.daldelor.magictv.HideMobileCatActivity;
import com.daldelor.magictv.R;
import com.bumptech.glide.Glide;

/** The settings menu: wallpaper, start at boot, live TV style, VOD style and hidden categories. */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    public View backgroundView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        backgroundView = inflater.inflate(R.layout.fragment_settings, container, false);
        // All five menu entries share this fragment as their click listener, so onClick must
        // handle each of these ids.
        for (int id : new int[]{R.id.set_wallpaper, R.id.set_autoboot, R.id.set_livestyle, R.id.set_vodstyle, R.id.set_hidecat}) {
            backgroundView.findViewById(id).setOnClickListener(this);
        }
        // The background is reloaded each time the view is created, so a newly saved choice shows
        // up on return.
        loadBackground();
        return backgroundView;
    }

    /** The chosen wallpaper (backgroundPref/backgroundis, a drawable name) behind the menu. */
    public void loadBackground() {
        Activity activity = getActivity();
        // "back111" is used when no wallpaper has been saved yet.
        String name = activity.getSharedPreferences("backgroundPref", Context.MODE_PRIVATE).getString("backgroundis", "back111");
        // The saved name is resolved at run time to a drawable resource of this package, and Glide
        // loads it into a DrawableTarget that holds this fragment.
        Glide.with(activity).load(activity.getResources().getIdentifier(name, "drawable", activity.getPackageName())).into(new DrawableTarget(this));
    }

    @Override
    public void onClick(View v) {
        final Activity activity = getActivity();
        int id = v.getId();
        if (id == R.id.set_wallpaper) {
            // The names shown in the list are the values stored, so each entry of set_wallpapers
            // must match a drawable name.
            final String[] names = getResources().getStringArray(R.array.set_wallpapers);
            new AlertDialog.Builder(activity).setTitle(R.string.set_wallpaper)
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The name is saved before loadBackground runs, because loadBackground
                            // reads the preference back rather than taking the name.
                            activity.getSharedPreferences("backgroundPref", Context.MODE_PRIVATE).edit().putString("backgroundis", names[which]).commit();
                            loadBackground();
                        }
                    })
                    .setNegativeButton(R.string.set_cancel, new DialogCancelAltListener()).show();
        } else if (id == R.id.set_autoboot) {
            new AutoBootDialog().show(getFragmentManager(), "autoboot");
        } else if (id == R.id.set_livestyle) {
            // The live style screen replaces the content of settings_container. addToBackStack
            // lets Back return to this menu.
            getFragmentManager().beginTransaction().replace(R.id.settings_container, new LiveTvStyleFragment()).addToBackStack(null).commit();
        } else if (id == R.id.set_vodstyle) {
            new VodStyleDialog().show(getFragmentManager(), "vodstyle");
        } else if (id == R.id.set_hidecat) {
            // The isTablet boolean resource chooses which hidden-category screen opens.
            startActivity(new Intent(activity, getResources().getBoolean(R.bool.isTablet) ? HideCatActivity.class : HideMobileCatActivity.class));
        }
    }

    /** The two-box choice of the style and boot screens: box one checked when first, else box two. */
    static View choices(Activity activity, int one, int two, boolean first) {
        // The layout is inflated with no parent, so the root's XML layout parameters are not
        // applied until the view is placed in the dialog.
        View view = activity.getLayoutInflater().inflate(R.layout.settings_choice, null);
        CheckBox a = view.findViewById(R.id.choice_one);
        CheckBox b = view.findViewById(R.id.choice_two);
        // one and two are string resource ids, not text.
        a.setText(one);
        // Exactly one box starts checked: first true checks box one, and false checks box two.
        a.setChecked(first);
        b.setText(two);
        b.setChecked(!first);
        return view;
    }
}
