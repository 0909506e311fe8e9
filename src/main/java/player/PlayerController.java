package player;

import app.resolve.VideoPlayer;

import com.tornerix.android.tv.bean.MediaFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drives a player from its own thread: jobs go through handler; open plays a local file.
 */
public class PlayerController {
    public final VideoPlayer player;
    public TaskHandler handler;
    public MediaFile current;

    public PlayerController(VideoPlayer player, TaskHandler handler) {
        this.player = player;
        this.handler = handler;
    }

    public void open(MediaFile file) {
        this.current = file;
        this.player.setMedia(new HashMap<>(), file.getUri(), null, null, new ArrayList<>(), 15000);
    }
}
