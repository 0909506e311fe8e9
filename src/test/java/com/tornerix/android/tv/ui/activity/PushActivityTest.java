package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.Arrays;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {

    @Test
    public void lanScanListsThePeersThatAnswerDevice() throws Exception {
        // A second device's local server on loopback; another address answers nothing.
        try (ConfigFiles peer = new ConfigFiles()) {
            String prefix = "http://127.0.0.1:" + peer.port();
            peer.put("/device", "{\"uuid\":\"peer-1\",\"name\":\"Peer TV\",\"ip\":\"" + prefix + "\",\"type\":0}");
            PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
            push.scan(Arrays.asList(prefix, "http://127.0.0.1:1"));
            // The screen's own scan of its subnet may answer just before or after this one: the main
            // thread's tasks run one at a time, so that this scan's list is seen before the next one.
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            long end = System.currentTimeMillis() + 15000L;
            while (!push.binding.deviceText.getText().toString().contains("Peer TV")) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                if (main.isIdle()) Thread.sleep(20L); else main.runOneTask();
            }
            assertEquals("Peer TV  " + prefix, push.binding.deviceText.getText().toString());
        } finally {
            LocalServer.instance.stop();
        }
    }

    @Test
    public void aPushOnThePushScreenOpensTheVideoScreen() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            String video = files.put("/movie.mp4", new byte[64]);
            HomeActivity home = (HomeActivity) Screen.launch();
            Screen.await(() -> !home.loading);
            // The home menu's push item; a phone posts the address on the page the screen shows.
            Screen.clickRow(Screen.pressMenu(home), 5);
            PushActivity push = (PushActivity) Screen.next(home);
            assertEquals(200, Screen.post(push.binding.addressText.getText().toString(), "text=" + URLEncoder.encode(video, "UTF-8")));
            Screen.await(() -> shadowOf(push).peekNextStartedActivity() != null);
            // The address is handed to the home screen, which opens the video screen for it.
            assertEquals(video, shadowOf(push).peekNextStartedActivity().getDataString());
            HomeActivity handed = (HomeActivity) Screen.next(push);
            assertEquals(VideoActivity.class.getName(), shadowOf(handed).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
