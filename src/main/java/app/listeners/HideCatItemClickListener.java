package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.daldelor.magictv.HideCatActivity;
import com.daldelor.magictv.R;

import database.SeriesPreferencesDb;

public final class HideCatItemClickListener implements AdapterView.OnItemClickListener {
    public final HideCatActivity activity;
    public final SeriesPreferencesDb adapter;

    public HideCatItemClickListener(HideCatActivity activity, SeriesPreferencesDb adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // A row without a cat_checkbox view throws here; the exception is logged and nothing
            // changes.
            CheckBox cb = view.findViewById(R.id.cat_checkbox);
            // A checked box means the category is unblocked. "seriesptable" holds the blocked ones,
            // so blocking adds the entry and unblocking removes it.
            if (cb.isChecked()) {
                Toast.makeText(this.activity, cb.getText().toString() + " category is blocked.", 0).show();
                cb.setChecked(false);
                // Blocking any category clears "select all"; unblocking one does not set it again.
                this.activity.selectAllCheckBox.setChecked(false);
                // The key is the server (AppConfig.baseUrl) joined to the label with no separator, for
                // example "http://host" and "News" give "http://hostNews".
                this.adapter.addEntry(AppConfig.baseUrl + cb.getText().toString(), "seriesptable");
                return;
            }
            Toast.makeText(this.activity, cb.getText().toString() + " category is unblocked.", 0).show();
            cb.setChecked(true);
            this.adapter.removeEntry(AppConfig.baseUrl + cb.getText().toString(), "seriesptable");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
