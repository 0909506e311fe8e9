package app.wall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.callback.LoadCallback;
import app.io.Paths;

import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WallLoaderTest {

    @Test
    public void wallpaperIsDownloadedToItsFile() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wall.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            WallLoader loader = new WallLoader();
            loader.setConfig(ConfigBean.create("http://127.0.0.1:" + server.getAddress().getPort() + "/wall.png", 2));
            AtomicInteger done = new AtomicInteger();
            loader.load(new LoadCallback(0) {
                @Override
                public void onSuccess() {
                    done.set(1);
                }

                @Override
                public void onError(String msg) {
                    done.set(2);
                }
            });
            Screen.await(() -> done.get() != 0);
            assertEquals(1, done.get());
            assertArrayEquals(image, Files.readAllBytes(Paths.wall(0).toPath()));
        } finally {
            server.stop(0);
        }
    }
}
