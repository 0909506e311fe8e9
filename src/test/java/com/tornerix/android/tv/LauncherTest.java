/*
 * Launches the manifest's launcher through Screen.launch, then checks that App.instance is the
 * Application Robolectric created, that the launcher is HomeActivity, and that its visible texts
 * include "TV".
 */
package com.tornerix.android.tv;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tornerix.android.tv.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherStartsWithTheApp() throws Exception {
        Activity activity = Screen.launch();
        assertSame(RuntimeEnvironment.getApplication(), App.instance);
        assertTrue(activity instanceof HomeActivity);
        assertTrue(Screen.texts(activity).contains("TV"));
    }
}
