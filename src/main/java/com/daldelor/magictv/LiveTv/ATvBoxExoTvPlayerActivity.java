/*
 * A pass-through screen: it reads tvlivestyle from livetvPreferences, starts the matching player
 * and finishes at once, so BACK from the player does not return here.
 */
package com.daldelor.magictv.LiveTv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldelor.magictv.ExoGridTvPlayerActivity;
import com.daldelor.magictv.ExoSmartTvPlayerActivity;

/** Live TV on a TV box or tablet: opens the player of the live style setting (smart, the default, or classic). */
public class ATvBoxExoTvPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String style = getSharedPreferences("livetvPreferences", MODE_PRIVATE).getString("tvlivestyle", "tvsmartstyle");
        // Any value other than tvclassicstyle, including the default, opens the smart player.
        startActivity(new Intent(this, style.equals("tvclassicstyle") ? ExoGridTvPlayerActivity.class : ExoSmartTvPlayerActivity.class));
        finish();
    }
}
