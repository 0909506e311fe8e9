package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;

import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
            Screen.await(() -> push.binding.deviceText.getText().length() > 0);
            assertEquals("Peer TV  " + prefix, push.binding.deviceText.getText().toString());
        } finally {
            LocalServer.instance.stop();
        }
    }
}
