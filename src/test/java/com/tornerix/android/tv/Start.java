package com.tornerix.android.tv;

import android.app.Activity;

import android.os.Environment;

import app.auth.AuthApi;
import app.auth.AuthManager;
import app.auth.PlayAuthResult;
import app.auth.RequestOptions;
import app.auth.ResultListener;
import app.callback.LoadCallback;
import app.task.BackupTask;
import app.wrapper.Wrapper;

import authserver.AuthServer;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.db.AppDatabase;

import com.tornerix.android.tv.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The start: runs the program in Robolectric (the App and the launcher of the manifest) and
 * prints what the screen shows. With -Dlogin it then opens the login screen as the code does
 * after a failed play authorization, and prints it too. -Daccount=<e-mail>:<password> registers
 * the account on the auth stand-in and logs in on the login screen (with -Dpassword if given),
 * then checks playback and logs out, printing each step. -Dbackup runs a backup and lists the
 * archive (and the preferences in it), -Dvalidate alters the Config table and prints what the
 * schema validation reports, -Dcrash throws an uncaught exception and prints last-crash.txt. Not part of the test run; README names
 * the command. -Dyoutube=<dir> serves the directory on loopback and runs the YouTube parser on its player.json, with
 * player.js as the player script, printing the video and its formats. -Dmenu[=<n>] presses the menu
 * key on the home screen, picks its live and settings items, and picks entry n (default 4) in the
 * settings' home-menu-key chooser; -Dscan=<prefix>[,...] lists the devices whose local servers answer
 * GET /device at those addresses on the push screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Activity activity = Screen.launch();
        print(activity);
        if (System.getProperty("login") != null) {
            LoginActivity.startWithReason(activity, new PlayAuthResult(2, "", 0));
            print(Screen.next(activity));
        }
        if (System.getProperty("account") != null) {
            // The account is registered on the auth stand-in, then typed into the login screen.
            String[] account = System.getProperty("account").split(":", 2);
            AuthApi.sendEmailCode(account[0], "register");
            AuthApi.register(account[0], AuthServer.emailCode(account[0], "register"), account[1], account[1]);
            LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
            page.binding.account.setText(account[0]);
            page.binding.password.setText(System.getProperty("password", account[1]));
            page.binding.stepAccount.performClick();
            Screen.await(() -> !page.inputLocked);
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            print(page);
            String[] play = new String[1];
            AuthManager.checkPlayPermission(page, true, new ResultListener() {
                public void onFailure(PlayAuthResult result) {
                    play[0] = "refused " + result.code + " " + result.message;
                }

                public void onSuccess(RequestOptions user) {
                    play[0] = "allowed";
                }
            });
            Screen.await(() -> play[0] != null);
            System.out.println("== play check: " + play[0]);
            if (AuthManager.hasAccount()) {
                page.binding.logout.performClick();
                Screen.await(() -> !AuthManager.hasAccount() && !page.loggingOut);
                print(page);
            }
        }
        if (System.getProperty("backup") != null) {
            // What a used app holds: a saved config address, a setting and a sign-in key.
            ConfigBean.create("http://127.0.0.1/vod.json", 0).save();
            Prefs.put("1", "player");
            Prefs.put("token", "auth_token");
            new BackupTask(new LoadCallback(0) {
                @Override
                public void onSuccess() {
                    System.out.println("== backup written");
                }
            }, 7).run();
            Screen.idle();
            for (File archive : new File(Environment.getExternalStorageDirectory(), "TV").listFiles()) {
                System.out.println("== " + archive);
                try (ZipFile zip = new ZipFile(archive)) {
                    for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                        System.out.println(entry.getName() + " " + entry.getSize() + (entry.getName().equals("tv-pref") ? " " + new String(zip.getInputStream(entry).readAllBytes()) : ""));
                    }
                }
            }
        }
        if (System.getProperty("validate") != null) {
            AppDatabase.get().getWritableDatabase().execSQL("ALTER TABLE `Config` ADD COLUMN `extra` TEXT");
            System.out.println("== validation\n" + Wrapper.validateSchema(new L1.c(AppDatabase.get().getWritableDatabase())).b);
        }
        if (System.getProperty("youtube") != null) {
            File dir = new File(System.getProperty("youtube"));
            com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] bytes = Files.readAllBytes(new File(dir, exchange.getRequestURI().getPath()).toPath());
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            com.google.gson.JsonObject response = com.google.gson.JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "player.json").toPath()))).getAsJsonObject();
            app.youtube.parser.MediaParser parser = new youtube.YoutubeExtractor(new net.Downloader(new okhttp3.OkHttpClient())).parser;
            System.out.println("== " + app.youtube.parser.MediaParser.parseVideoInfo(response, "").title);
            for (Object format : parser.parseStreamFormats(response, "http://127.0.0.1:" + server.getAddress().getPort() + "/player.js")) {
                System.out.println(format.getClass().getSimpleName() + " " + ((formats.Format) format).itag + " " + ((formats.Format) format).url);
            }
            server.stop(0);
        }
        if (System.getProperty("menu") != null) {
            // The menu key on the home screen, its live and settings items, and the settings' menu-key chooser.
            android.app.Dialog menu = pressMenu(activity);
            System.out.println("== menu\n" + String.join("\n", Screen.texts(menu.getWindow().getDecorView())));
            clickRow(menu, 2);
            System.out.println("== started " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            clickRow(pressMenu(activity), 7);
            com.tornerix.android.tv.ui.activity.SettingActivity settings = (com.tornerix.android.tv.ui.activity.SettingActivity) Screen.next(activity);
            print(settings);
            settings.binding.customText.performClick();
            com.tornerix.android.tv.ui.activity.SettingCustomActivity custom = (com.tornerix.android.tv.ui.activity.SettingCustomActivity) Screen.next(settings);
            print(custom);
            custom.binding.homeMenuText.performClick();
            Screen.idle();
            android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("== menu key\n" + String.join("\n", Screen.texts(chooser.getWindow().getDecorView())));
            clickRow(chooser, System.getProperty("menu").matches("\\d+") ? Integer.parseInt(System.getProperty("menu")) : 4);
            print(custom);
        }
        if (System.getProperty("scan") != null) {
            // -Dscan=<prefix>[,<prefix>...]: the push screen asks each local server for /device and lists the devices.
            com.tornerix.android.tv.ui.activity.PushActivity push = Robolectric.buildActivity(com.tornerix.android.tv.ui.activity.PushActivity.class).setup().get();
            push.scan(java.util.Arrays.asList(System.getProperty("scan").split(",")));
            Screen.await(() -> push.binding.deviceText.getText().length() > 0);
            print(push);
        }
        if (System.getProperty("crash") != null) {
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("crash asked for by -Dcrash");
            });
            thread.start();
            thread.join();
            System.out.println("== last-crash.txt\n" + new String(Files.readAllBytes(new File(activity.getFilesDir(), "last-crash.txt").toPath())));
        }
    }

    private static android.app.Dialog pressMenu(Activity home) {
        home.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
        Screen.idle();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    private static void clickRow(android.app.Dialog dialog, int position) {
        androidx.recyclerview.widget.RecyclerView list = dialog.findViewById(R.id.recyclerView);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screen.idle();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Screen.texts(activity)) System.out.println(text);
    }
}
