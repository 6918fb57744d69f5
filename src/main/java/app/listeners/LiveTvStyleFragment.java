/*
 * Builds the view for the live TV style setting. SettingsFragment.choices makes two checkboxes,
 * with smart ticked unless classic is stored, and each box gets its own click listener that holds
 * both boxes.
 */
package app.listeners;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.daldelor.magictv.R;

/** Live TV style, smart or classic (livetvPreferences/tvlivestyle); the live TV entry opens the player it names. */
public class LiveTvStyleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the exact value "tvclassicstyle" means classic; a missing key or any other value
        // counts as smart.
        boolean smart = !"tvclassicstyle".equals(getActivity().getSharedPreferences("livetvPreferences", Context.MODE_PRIVATE).getString("tvlivestyle", "tvsmartstyle"));
        View view = SettingsFragment.choices(getActivity(), R.string.set_smart, R.string.set_classic, smart);
        CheckBox smartBox = view.findViewById(R.id.choice_one);
        CheckBox classicBox = view.findViewById(R.id.choice_two);
        smartBox.setOnClickListener(new SmartStyleClickListener(this, smartBox, classicBox));
        classicBox.setOnClickListener(new ClassicStyleClickListener(this, smartBox, classicBox));
        return view;
    }
}
