package app.wall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.io.Paths;

import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.ConfigFiles.Recorder;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallLoaderTest {

    @Test
    public void wallpaperIsDownloadedToItsFile() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        try (ConfigFiles files = new ConfigFiles()) {
            WallLoader loader = new WallLoader();
            loader.setConfig(ConfigBean.create(files.put("/wall.png", image), 2));
            Recorder done = new Recorder();
            loader.load(done);
            Screen.await(() -> done.result != null);
            assertEquals("success", done.result);
            assertArrayEquals(image, Files.readAllBytes(Paths.wall(0).toPath()));
        }
    }
}
