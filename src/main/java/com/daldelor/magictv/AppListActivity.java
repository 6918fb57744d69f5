/*
 * Shows every launcher activity on the device in a grid of icons and labels. A click starts the
 * chosen app in a new task. The apps list is filled once in onCreate and serves both the adapter
 * and the click handler, so positions in the grid index it directly.
 */
package com.daldelor.magictv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** The installed launchable apps; a click starts one. */
public class AppListActivity extends Activity {
    public List<ResolveInfo> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        final PackageManager pm = getPackageManager();
        // Matching ACTION_MAIN with CATEGORY_LAUNCHER returns the entries that would appear in a
        // launcher; flag 0 adds no filtering.
        apps = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        GridView grid = findViewById(R.id.app_grid);
        grid.setAdapter(new ArrayAdapter<ResolveInfo>(this, R.layout.app_item, apps) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row is reused, and only a missing one is inflated.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.app_item, parent, false);
                }
                ResolveInfo app = getItem(position);
                ((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(app.loadIcon(pm));
                ((TextView) view.findViewById(R.id.app_name)).setText(app.loadLabel(pm));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes apps directly because the adapter was built over the same
                // list.
                ActivityInfo app = apps.get(position).activityInfo;
                // The explicit package and class name start that exact activity.
                // FLAG_ACTIVITY_NEW_TASK opens it in its own task.
                startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(app.packageName, app.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
