/*
 * Drives ConfigDialog from SettingActivity: each settings row opens it for its config type, an
 * address pushed over the app's local server fills it, and confirming loads the config through
 * Config and saves it as the current row. The other tests cover asking before restoring the
 * default, deleting wallpaper rows when their address is cleared, and loading a device file after
 * storage access is granted. Before each test, reset clears shared static state: the database
 * instance, the local server and the loader's busy flag. Without this, a database, server or
 * loading flag left by an earlier test would leak into the next.
 */
package com.tornerix.android.tv.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.auth.ServerConfig;
import app.auth.SessionState;
import app.server.Server;
import app.task.AppState;
import app.task.Config;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigDialogTest {

    /**
     * A minimal VOD config with a single site keyed "one"; tests check the loaded site key to tell
     * which file was used.
     */
    static final String VOD = "{\"sites\":[{\"key\":\"one\",\"name\":\"One\",\"type\":3,\"api\":\"csp_One\"}]}";

    @Before
    public void reset() {
        // Dropping the database instance makes the next use build a fresh one, and clearing
        // loading stops a load left unfinished from blocking this test.
        AppDatabase.instance = null;
        LocalServer.instance.stop();
        ConfigLoader.loading = false;
    }

    @Test
    public void theSettingsRowsOpenTheDialogAndAnAddressPushedFromAPhoneIsLoadedAndKept() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            String url = files.put("/vod.json", VOD);
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // The wallpaper row (type 2) has no short-name group; the live row shows the user's live address.
            activity.binding.wallText.performClick();
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.restore).getVisibility());
            ShadowDialog.getLatestDialog().dismiss();
            // Prefs.put takes the value first and the key second, as it is used throughout these
            // tests.
            Prefs.put("http://127.0.0.1:1/live.m3u", "user_config_url_1");
            AppState.instance.setConfig(ConfigBean.create("http://127.0.0.1:1/live.m3u", 1));
            activity.binding.liveText.performClick();
            assertEquals("http://127.0.0.1:1/live.m3u", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.url)).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();

            activity.binding.vodText.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView input = dialog.findViewById(R.id.url);
            // The info text carries the local server's port, the address a push is sent to.
            assertTrue(Screen.texts(dialog.findViewById(R.id.info)).get(0).contains(":" + Server.instance.port + "/"));
            // The title and text form fields arrive as the dialog's name and address, and the
            // server answers the push with HTTP 200.
            assertEquals(200, Screen.push("title=Mine&text=" + URLEncoder.encode(url, "UTF-8")));
            Screen.await(() -> url.equals(input.getText().toString()));
            assertEquals("Mine", ((TextView) dialog.findViewById(R.id.name)).getText().toString());

            dialog.findViewById(R.id.positive).performClick();
            Screen.idle();
            assertFalse(dialog.isShowing());
            // Confirming closes the dialog and stops the local server, which leaves its http field
            // null.
            assertNull(LocalServer.instance.http);
            // The load runs in the background, so the test waits until slot 0 of the user config
            // urls holds the pushed address.
            Screen.await(() -> url.equals(Config.userConfigUrl(0)));
            assertEquals("one", Config.config.sites.get(0).getKey());
            assertEquals("Mine", Config.config.config.getName());
            // The loaded config is kept as the current Config row.
            assertEquals("Mine", ConfigBean.current().getName());
            assertEquals(url, ConfigBean.current().getUrl());
        }
    }

    @Test
    public void restoringTheDefaultAsksFirstThenLoadsTheServersAddress() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            SessionState state = new SessionState();
            // The server's default VOD address reaches the app as a stored session under the
            // device-login key, beside an older user address that a restore must clear.
            state.config = new ServerConfig();
            state.config.vodConfigUrl = files.put("/default.json", VOD);
            Prefs.put(state.toJson(), "auth_device_login");
            Prefs.put("http://127.0.0.1:1/old.json", "user_config_url_0");
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            ConfigDialog dialog = new ConfigDialog(activity);
            // The type is set before show so the dialog builds itself for the VOD config.
            dialog.type = 0;
            dialog.show();
            // The short-name group opens an AlertDialog asking for confirmation, and nothing is
            // restored until its positive button is pressed.
            dialog.binding.shortNameGroup.performClick();
            Screen.idle();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(Screen.texts(confirm.getWindow().getDecorView()).contains("恢复默认配置"));
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A restore empties the saved user address and loads the sites from the server's
            // default address.
            Screen.await(() -> Config.userConfigUrl(0).isEmpty() && !Config.config.sites.isEmpty());
            assertEquals(state.config.vodConfigUrl, Config.config.config.getUrl());
            dialog.dialog.dismiss();
            Screen.idle();
        }
    }

    @Test
    public void clearingAWallpaperAddressDeletesItsRows() {
        ConfigBean.create("http://127.0.0.1:1/a.jpg", 2).save();
        ConfigBean.create("http://127.0.0.1:1/b.jpg", 2).save();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ConfigDialog dialog = new ConfigDialog(activity);
        dialog.type = 2;
        // Edit mode fills the input with the latest wallpaper address, which the test checks
        // before clearing it.
        dialog.isEditMode = true;
        dialog.show();
        assertTrue(dialog.binding.input.getText().toString().startsWith("http://127.0.0.1:1/"));
        dialog.binding.input.setText("");
        dialog.binding.actionButton.performClick();
        Screen.idle();
        // findLatest returning null shows that both saved type-2 rows were deleted, not only the
        // latest.
        assertNull(AppDatabase.get().getConfigDao().findLatest(2));
        assertFalse(dialog.dialog.isShowing());
    }

    @Test
    public void theStorageButtonAsksForStorageAndAFileOnTheDeviceIsLoadedAsTheConfig() throws Exception {
        File file = File.createTempFile("vod", ".json");
        Files.write(file.toPath(), VOD.replace("one", "local").getBytes(StandardCharsets.UTF_8));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ConfigDialog dialog = new ConfigDialog(activity);
        dialog.type = 0;
        dialog.show();
        assertEquals(View.VISIBLE, dialog.binding.storageButton.getVisibility());
        // The permission is granted before the click, so the button hides itself once access is
        // confirmed.
        Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        dialog.binding.storageButton.performClick();
        assertEquals(View.GONE, dialog.binding.storageButton.getVisibility());
        dialog.binding.input.setText("file:" + file.getAbsolutePath());
        dialog.binding.actionButton.performClick();
        // The saved address keeps the file: prefix, so the test matches only its ending.
        Screen.await(() -> Config.userConfigUrl(0).endsWith(file.getAbsolutePath()));
        assertEquals("local", Config.config.sites.get(0).getKey());
    }
}
