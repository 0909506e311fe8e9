/*
 * Tests the keep list. The video screen's keep control switches whether a video is kept, and the
 * keep screen lists kept videos by name and site. Picking a row starts the video screen with that
 * row's site key and video id.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.task.VodConfig;

import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ConfigBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeepActivityTest {

    @After
    public void close() {
        // Reuses the video tests' teardown, which destroys the screens opened through
        // VideoActivityTest.open and clears the shared config and database handle.
        new VideoActivityTest().close();
    }

    @Test
    public void aVideoKeptOnItsScreenIsListedAndLoadsItsConfigToOpen() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            ConfigFiles.Recorder loaded = new ConfigFiles.Recorder();
            // The config has one site, key s1 named Site One, so the row text below reads the
            // video name, two spaces, then the site name.
            VodConfig.loadNew(ConfigBean.create(files.put("/vod.json", "{\"sites\":[{\"key\":\"s1\",\"name\":\"Site One\",\"type\":3,\"api\":\"csp_X\"}]}"), 0), loaded);
            Screen.await(() -> loaded.result != null);

            // The video screen's keep control keeps the video; pressed again, it no longer does.
            VideoActivity video = VideoActivityTest.open("s1", "v42", "Film");
            TextView control = video.binding.actionText;
            assertTrue(control.isShown());
            assertEquals("收藏", control.getText().toString());
            control.performClick();
            assertEquals("取消收藏", control.getText().toString());
            // The second press unkeeps the video, so a keep screen built now must not list it; the
            // third press keeps it again for the rest of the test.
            control.performClick();
            assertFalse(Screen.texts(Robolectric.buildActivity(KeepActivity.class).setup().get()).contains("Film  Site One"));
            control.performClick();

            KeepActivity keep = Robolectric.buildActivity(KeepActivity.class).setup().get();
            assertTrue(Screen.texts(keep).contains("Film  Site One"));
            // The first child of the content view is the list, and its first row is the kept
            // video.
            ViewGroup list = (ViewGroup) ((ViewGroup) keep.findViewById(android.R.id.content)).getChildAt(0);
            list.getChildAt(0).performClick();
            // The start comes some time after the click, so the test waits for the intent before
            // reading it.
            Screen.await(() -> shadowOf(keep).peekNextStartedActivity() != null);
            Intent opened = shadowOf(keep).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("s1", opened.getStringExtra("key"));
            assertEquals("v42", opened.getStringExtra("id"));
        }
    }
}
