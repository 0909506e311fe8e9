package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {

    @Test
    public void lanScanListsThePeersThatAnswerDevice() throws Exception {
        // A second device's local server on loopback; another address answers nothing.
        HttpServer peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String prefix = "http://127.0.0.1:" + peer.getAddress().getPort();
        byte[] body = ("{\"uuid\":\"peer-1\",\"name\":\"Peer TV\",\"ip\":\"" + prefix + "\",\"type\":0}").getBytes(StandardCharsets.UTF_8);
        peer.createContext("/device", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        peer.start();
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        try {
            push.scan(Arrays.asList(prefix, "http://127.0.0.1:1"));
            Screen.await(() -> push.binding.deviceText.getText().length() > 0);
            assertEquals("Peer TV  " + prefix, push.binding.deviceText.getText().toString());
        } finally {
            peer.stop(0);
            LocalServer.instance.stop();
        }
    }
}
