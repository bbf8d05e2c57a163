package com.valletia.RVMS;

import android.app.Activity;

import com.valletia.RVMS.CPR.activities.ActivitySplash;
import com.valletia.RVMS.CPR.activities.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the launcher activity with location granted, as a user would, and
 * the screen it reaches after the splash.
 */
public class StartAppTest extends AppTest {
    @Test
    public void launcherReachesIntroVideo() {
        grantLocation();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Activity reached = next(splash, VideoActivity.class);
        System.out.println("Screen reached: " + reached.getClass().getSimpleName() + " (server " + Keys.readUrl() + ")");
        assertEquals(VideoActivity.class, reached.getClass());
    }
}
