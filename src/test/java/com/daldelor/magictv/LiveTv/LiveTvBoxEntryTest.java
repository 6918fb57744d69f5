package com.daldelor.magictv.LiveTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.daldelor.magictv.ExoGridTvPlayerActivity;
import com.daldelor.magictv.ExoSmartTvPlayerActivity;

/** L1 on a TV box or tablet: the entry opens the player the live style setting names. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvBoxEntryTest {

    private String opened(String style) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("livetvPreferences", Context.MODE_PRIVATE).edit().putString("tvlivestyle", style).commit();
        Activity entry = Robolectric.buildActivity(ATvBoxExoTvPlayerActivity.class).setup().get();
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void styleSettingPicksThePlayer() {
        assertEquals(ExoGridTvPlayerActivity.class.getName(), opened("tvclassicstyle"));
        assertEquals(ExoSmartTvPlayerActivity.class.getName(), opened("tvsmartstyle"));
    }
}
