/*
 * Tests the settings screens end to end, in seven cases. The cache row shows the size of a cache
 * folder and clears it. Backup writes an archive, and restore brings back the config and
 * preferences but not the token. A backup that can't be written whole leaves nothing behind. The
 * update row asks the test auth server for a new version. The user-agent preset reaches the
 * player's headers. A file from storage is imported and played. A served image becomes the window
 * background of this screen and of later ones. Before each test the database handle is reset and
 * storage writing is granted.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import app.live.callback.HistoryHelper;
import app.resolve.VideoPlayer;
import app.task.Config;
import app.task.VodConfig;

import authserver.AuthServer;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.db.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void reset() {
        // The database handle is static and outlives each test, so clearing it keeps one test's
        // handle from reaching the next.
        AppDatabase.instance = null;
        // Granted up front for the backup, restore and storage-list tests.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void theCacheRowShowsTheCacheSizeAndClearsIt() throws Exception {
        File part = new File(com.github.catvod.utils.b_2.a(), "part");
        // 1536 bytes is 1536 / 1024 = 1.5 KB, the size the row must show.
        Files.write(part.toPath(), new byte[1536]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screen.await(() -> settings.binding.cacheText.getText().toString().equals("缓存 1.5 KB"));
        settings.binding.cacheText.performClick();
        // Clearing deletes the file, so the row falls to 0 KB.
        Screen.await(() -> settings.binding.cacheText.getText().toString().equals("缓存 0 KB"));
        assertFalse(part.exists());
    }

    @Test
    public void aBackupRestoredBringsBackTheConfigAndSettingsButNotTheSignInAndAWrongArchiveIsRefused() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            String old = files.put("/old.json", "{\"sites\":[{\"key\":\"old\",\"name\":\"Old\",\"type\":3,\"api\":\"csp_Old\"}]}");
            // The backup must hold this saved old config and the preferences set next.
            ConfigBean.create(old, 0).save();
            Prefs.put(4, "home_menu_key");
            Prefs.put("token-a", "auth_token");
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.binding.backupText.performClick();
            // The backup finishes off the main thread, so the test waits until J's folder lists
            // exactly one entry.
            Screen.await(() -> com.github.catvod.utils.b_2.J().list().length == 1);
            // Everything is then changed: the config moves to an address on a closed port, and the
            // menu key and token get other values.
            ConfigBean.create("http://127.0.0.1:1/new.json", 0).save();
            Prefs.put(1, "home_menu_key");
            Prefs.put("token-b", "auth_token");

            settings.binding.restoreText.performClick();
            // Restore is done once the old address is current again and its sites have loaded.
            Screen.await(() -> old.equals(VodConfig.getCurrentUrl()) && !Config.config.sites.isEmpty());
            assertEquals(old, ConfigBean.current().getUrl());
            assertEquals(4, Prefs.getInt(0, "home_menu_key"));
            // The token set after the backup survives, which shows the sign-in is not part of what
            // restore writes back.
            assertEquals("token-b", Prefs.getString("auth_token", ""));

            // A newer archive that holds no backup fails the check and changes nothing.
            Files.write(new File(com.github.catvod.utils.b_2.J(), "999999999999.tv.backup").toPath(), "not a backup".getBytes());
            // Restore picks this file over the earlier backup, so its failed check produces the
            // toast awaited next.
            settings.binding.restoreText.performClick();
            Screen.await(() -> ShadowToast.showedToast("备份文件校验失败"));
            assertEquals(old, ConfigBean.current().getUrl());
        }
    }

    @Test
    public void aBackupThatCannotBeWrittenWholeLeavesNoArchive() throws Exception {
        // A file of the backup folder that can't be read (a link whose target is gone) fails the archive.
        Files.createSymbolicLink(new File(com.github.catvod.utils.b_2.C(), "gone").toPath(), new File("/nonexistent").toPath());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.binding.backupText.performClick();
        // HistoryHelper.loading is set right after the click while the backup runs; its return to
        // null marks the end.
        assertTrue(HistoryHelper.loading != null);
        Screen.await(() -> HistoryHelper.loading == null);
        // No archive is left in J's folder after the failed write.
        assertEquals(0, com.github.catvod.utils.b_2.J().list().length);
    }

    @Test
    public void theUpdateRowSaysTheAppIsCurrentOrOffersTheNewVersion() throws Exception {
        Screen.launch();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.binding.updateText.performClick();
        // With no update published, the row shows the up-to-date toast.
        Screen.await(() -> ShadowToast.showedToast("已是最新版本"));
        // Publishes a 4096-byte update with code 203, name 2.03 and a 64-character string of
        // zeros; the dialog awaited below must name 2.03.
        AuthServer.publishUpdate(new byte[4096], 203, "2.03", "00".repeat(32));
        try {
            settings.binding.updateText.performClick();
            Screen.await(() -> ShadowDialog.getLatestDialog() != null && Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 2.03"));
        } finally {
            // Cleared in a finally block so later tests find no update published.
            AuthServer.upgrade = null;
        }
    }

    @Test
    public void theUserAgentRowSavesAPresetThatThePlayerSends() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.binding.userAgentText.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView input = dialog.findViewById(R.id.url);
        // The field replaces the typed c with a preset, so the agent is read back from the field
        // rather than taken from the typed letter.
        input.setText("c");
        String agent = input.getText().toString();
        assertTrue(agent, agent.startsWith("Mozilla/5.0 (Windows NT 10.0"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle();
        // The confirmed agent is saved under the ua preference.
        assertEquals(agent, Prefs.getString("ua", ""));
        try (ConfigFiles files = new ConfigFiles()) {
            VideoPlayer player = new VideoPlayer(settings, true, false);
            player.initPlayer(new PlayerView(settings));
            // A player built after the save sends that agent as its User-Agent header for the
            // playlist.
            player.setMedia(new HashMap<>(), files.put("/a.m3u8", ConfigFiles.PLAYLIST), null, null, new ArrayList<>(), 15000);
            assertEquals(agent, player.headers.get("User-Agent"));
        }
    }

    @Test
    public void aFilePickedFromTheStorageListIsImportedIntoThePlayer() throws Exception {
        // A playlist file in external storage becomes the first row of the list.
        File file = new File(Environment.getExternalStorageDirectory(), "clip.m3u8");
        Files.write(file.toPath(), ConfigFiles.PLAYLIST.getBytes());
        SettingCustomActivity custom = Robolectric.buildActivity(SettingCustomActivity.class).setup().get();
        custom.binding.storageText.performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        Screen.clickRow(list, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking the row asks for confirmation and names the file.
        assertTrue(Screen.texts(confirm.getWindow().getDecorView()).contains("导入 clip.m3u8"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The import is done once the player's state is ready. After that the current path and the
        // visible player view point to the picked file, and the list dialog is closed.
        Screen.await(() -> custom.player.player.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(file.getAbsolutePath(), custom.player.current.getPath());
        assertEquals(View.VISIBLE, custom.binding.playerView.getVisibility());
        assertFalse(list.isShowing());
    }

    @Test
    public void theWallpaperFromAServedImageBecomesTheBackgroundOfTheScreens() throws Exception {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // The image is 3 by 2, so width 3 and height 2 tie each check below to this picture.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", image);
        try (ConfigFiles files = new ConfigFiles()) {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.binding.wallText.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.url)).setText(files.put("/wall.png", image.toByteArray()));
            dialog.findViewById(R.id.positive).performClick();
            // The image loads in the background, so the test waits for the window background to
            // become a bitmap.
            Screen.await(() -> settings.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
            assertEquals(3, ((BitmapDrawable) settings.getWindow().getDecorView().getBackground()).getBitmap().getWidth());
            // A screen opened later shows it from the start.
            Drawable later = Robolectric.buildActivity(SettingCustomActivity.class).setup().get().getWindow().getDecorView().getBackground();
            assertEquals(2, ((BitmapDrawable) later).getBitmap().getHeight());
        }
    }
}
