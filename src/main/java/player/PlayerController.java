package player;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import com.tornerix.android.tv.bean.MediaFile;

import java.io.File;

/**
 * Drives a player from its own thread: jobs go through handler; open plays a local file.
 */
public class PlayerController {
    public final Player player;
    public TaskHandler handler;
    public MediaFile current;

    public PlayerController(Player player, TaskHandler handler) {
        this.player = player;
        this.handler = handler;
    }

    public void open(MediaFile file) {
        this.current = file;
        this.player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(file.getPath()))));
        this.player.prepare();
        this.player.play();
    }
}
