/*
 * Fills HomeActivity's info, email and phone text views from the info, email and phone fields of a
 * JSON object response.
 */
package app.listeners;

import com.android.volley.Response;
import android.widget.TextView;

import com.daldelor.magictv.HomeActivity;
import com.daldelor.magictv.R;

import org.json.JSONObject;

public final class HomeInfoLoadListener implements Response.Listener {
    public final HomeActivity activity;
    public HomeInfoLoadListener(HomeActivity activity) { this.activity = activity; }
    @Override public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        try {
            TextView tv = activity.findViewById(R.id.scrollText);
            tv.setSelected(true);
            TextView emailText = activity.findViewById(R.id.email_con);
            TextView phoneText = activity.findViewById(R.id.phone_con);
            // Fields are read one by one. A missing email key leaves the info text already set and
            // the phone text unchanged.
            tv.setText(response.getString("info"));
            emailText.setText(response.getString("email"));
            phoneText.setText(response.getString("phone"));
        } catch (Exception e) { e.printStackTrace(); }
    }
}
