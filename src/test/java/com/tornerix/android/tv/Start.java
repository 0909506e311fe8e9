package com.tornerix.android.tv;

import android.app.Activity;

import android.os.Environment;

import app.auth.AuthApi;
import app.auth.AuthManager;
import app.auth.PlayAuthResult;
import app.callback.LoadCallback;
import app.task.BackupTask;
import app.task.Config;
import app.wrapper.Wrapper;

import authserver.AuthServer;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.db.AppDatabase;

import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.activity.SettingActivity;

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
 * schema validation reports, -Dcrash throws an uncaught exception and prints last-crash.txt, -Dconfig[=<address>,...] opens the
 * config address dialog from the settings, pushes an address to it as a phone would, saves it and prints the sites loaded, then
 * types the given addresses (default: a repository, whose first line is picked, and a missing file); -Dproxy=<proxy> sets the proxy
 * from the settings. Not part of the test run; README names
 * the command. -Dyoutube=<dir> serves the directory on loopback and runs the YouTube parser on its player.json, with
 * player.js as the player script, printing the video and its formats. -Dmenu[=<n>] presses the menu
 * key on the home screen, picks its live and settings items, and picks entry n (default 4) in the
 * settings' home-menu-key chooser; -Dscan=<prefix>[,...] lists the devices whose local servers answer
 * GET /device at those addresses on the push screen. -Dhsjc (with -Daccount and -Dmember) serves the HSJC broker, starts
 * two of its channels on the worker from the live screen and lists the live sites after the logout. -Dsettings shows the
 * cache size in the settings and clears it, backs up, changes the VOD config and restores it, saves a user agent and sets a
 * wallpaper served on loopback, printing the home screen's background.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        if (System.getProperty("hsjc") != null) authserver.BrokerServer.start();
        Activity activity = Screen.launch();
        print(activity);
        if (System.getProperty("login") != null) {
            LoginActivity.startWithReason(activity, new PlayAuthResult(2, "", 0));
            print(Screen.next(activity));
        }
        if (System.getProperty("account") != null) {
            // The account is registered on the auth stand-in, then typed into the login screen.
            String[] account = System.getProperty("account").split(":", 2);
            Accounts.register(account[0], account[1]);
            LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Accounts.login(page, account[0], System.getProperty("password", account[1]));
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            print(page);
            PlayAuthResult play = Accounts.check(page);
            System.out.println("== play check: " + (play.code == 1 ? "allowed" : "refused " + play.code + " " + play.message));
            if (System.getProperty("member") != null) member();
            if (System.getProperty("live") != null) live();
            if (System.getProperty("hsjc") != null) hsjc();
            if (AuthManager.hasAccount()) {
                page.binding.logout.performClick();
                Screen.await(() -> !AuthManager.hasAccount() && !page.loggingOut);
                print(page);
                if (System.getProperty("hsjc") != null) System.out.println("== after logout, live sites: " + siteNames());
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
        if (System.getProperty("settings") != null) settings(activity);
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
        if (System.getProperty("config") != null || System.getProperty("proxy") != null) {
            // The settings screen's rows: the VOD config dialog (a phone pushes an address served here, then the
            // addresses of -Dconfig=<address>[,...] or a repository and a missing file are typed) and the proxy dialog.
            try (ConfigFiles files = new ConfigFiles()) {
                String url = files.put("/vod.json", "{\"sites\":[{\"key\":\"demo\",\"name\":\"Demo\",\"type\":3,\"api\":\"csp_Demo\"}]}");
                files.put("/two.json", "{\"sites\":[{\"key\":\"two\",\"name\":\"Two\",\"type\":3,\"api\":\"csp_Two\"}]}");
                String repo = files.put("/repo.json", "{\"urls\":[{\"name\":\"Line two\",\"url\":\"/two.json\"},{\"name\":\"Line one\",\"url\":\"/vod.json\"}]}");
                SettingActivity settings = org.robolectric.Robolectric.buildActivity(SettingActivity.class).setup().get();
                print(settings);
                if (System.getProperty("config") != null) {
                    settings.binding.vodText.performClick();
                    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                    System.out.println("== push " + Screen.push("title=Demo&text=" + url));
                    Screen.await(() -> ((android.widget.TextView) dialog.findViewById(R.id.url)).getText().length() > 0);
                    System.out.println("== ConfigDialog");
                    for (String text : Screen.texts(dialog.getWindow().getDecorView())) System.out.println(text);
                    ShadowToast.reset();
                    dialog.findViewById(R.id.positive).performClick();
                    Screen.await(() -> !com.tornerix.android.tv.ui.dialog.ConfigLoader.loading);
                    printConfig(url);
                    String typed = System.getProperty("config").matches("|true") ? repo + "," + files.url("/missing.json") : System.getProperty("config");
                    for (String address : typed.split(",")) typeConfig(settings, address);
                }
                if (System.getProperty("proxy") != null) {
                    settings.binding.proxyText.performClick();
                    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                    ((android.widget.TextView) dialog.findViewById(R.id.url)).setText(System.getProperty("proxy"));
                    dialog.findViewById(R.id.positive).performClick();
                    Screen.idle();
                    System.out.println("== proxy saved: " + Prefs.getString("proxy", ""));
                    print(settings);
                }
            }
        }
        if (System.getProperty("menu") != null) {
            // The menu key on the home screen, its live and settings items, and the settings' menu-key chooser.
            android.app.Dialog menu = Screen.pressMenu(activity);
            System.out.println("== menu\n" + String.join("\n", Screen.texts(menu.getWindow().getDecorView())));
            Screen.clickRow(menu, 2);
            System.out.println("== started " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            Screen.clickRow(Screen.pressMenu(activity), 7);
            com.tornerix.android.tv.ui.activity.SettingActivity settings = (com.tornerix.android.tv.ui.activity.SettingActivity) Screen.next(activity);
            print(settings);
            settings.binding.customText.performClick();
            com.tornerix.android.tv.ui.activity.SettingCustomActivity custom = (com.tornerix.android.tv.ui.activity.SettingCustomActivity) Screen.next(settings);
            print(custom);
            custom.binding.homeMenuText.performClick();
            Screen.idle();
            android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("== menu key\n" + String.join("\n", Screen.texts(chooser.getWindow().getDecorView())));
            Screen.clickRow(chooser, System.getProperty("menu").matches("\\d+") ? Integer.parseInt(System.getProperty("menu")) : 4);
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

    /** -Dmember (with -Daccount): a card redeemed, then the membership refreshed as the card dialog does after a payment. */
    private static void member() throws Exception {
        app.auth.Account snapshot = AuthManager.buildSnapshot();
        AuthApi.redeemCard(snapshot, AuthServer.issueCard(30), java.util.UUID.randomUUID().toString());
        Accounts.Answer refreshed = new Accounts.Answer();
        AuthManager.refreshUser(new app.auth.SessionPaymentCallback(snapshot.sessionId, snapshot.userId, snapshot.authority, refreshed, ""));
        Screen.await(() -> refreshed.done);
        System.out.println("== membership: " + (refreshed.error == null ? "member" : refreshed.error));
    }

    /** -Dlive (with -Daccount; -Dmember redeems a card first): the live screen on a live config, a channel picked, scale and speed pressed. */
    private static void live() throws Exception {
        com.tornerix.android.tv.bean.Site site = new com.tornerix.android.tv.bean.Site();
        site.key = "live";
        for (String name : new String[]{"央视", "卫视"}) {
            com.tornerix.android.tv.bean.LiveGroup group = new com.tornerix.android.tv.bean.LiveGroup();
            group.name = name;
            for (int i = 1; i <= 2; i++) {
                com.tornerix.android.tv.bean.StreamSource channel = new com.tornerix.android.tv.bean.StreamSource();
                channel.name = name + i;
                channel.setUrls(java.util.Arrays.asList("http://127.0.0.1:9/live/" + i + ".m3u8"), 0);
                group.getChannels().add(channel);
            }
            site.getGroups().add(group);
        }
        app.task.AppState.instance.setCurrent(site, false);
        com.tornerix.android.tv.ui.activity.LiveActivity live = Robolectric.buildActivity(com.tornerix.android.tv.ui.activity.LiveActivity.class).setup().get();
        Screen.await(() -> !live.channelAdapter.items.isEmpty() && (live.player.isPlaying() || live.authFailed || live.binding.progress.getVisibility() != android.view.View.VISIBLE));
        print(live);
        live.binding.liveListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screen.idle();
        live.binding.channelListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screen.await(() -> live.player.isPlaying() && live.currentSource.getPlayUrl().equals(live.player.url) || live.authFailed);
        System.out.println("== picked " + live.binding.info.getText() + ": " + (live.player.isPlaying() ? "playing " + live.player.url : "refused, toast: " + ShadowToast.getTextOfLatestToast()));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(live).getNextStartedActivity();
        if (next != null) System.out.println("== opened " + next.getComponent().getShortClassName() + " reason " + next.getStringExtra("access_reason"));
        live.binding.seekBinding.posterImage.performClick();
        live.binding.seekBinding.dividerView.performClick();
        Screen.idle();
        System.out.println("== scale " + ((android.widget.TextView) live.binding.seekBinding.posterImage).getText() + ", speed " + ((android.widget.TextView) live.binding.seekBinding.dividerView).getText());
    }

    /** -Dhsjc (with -Daccount and -Dmember): the HSJC site in the live list, two of its channels started on the worker. */
    private static void hsjc() throws Exception {
        Screen.await(() -> app.broker2.SessionManager.state == 4);
        // A loaded live config takes the catalogue in, as the live load does.
        app.task.AppState.instance.loaded = true;
        app.channel.ChannelSnapshot.mergeCurrentChannel(app.task.AppState.instance);
        System.out.println("== live sites: " + siteNames());
        for (com.tornerix.android.tv.bean.Site site : app.task.AppState.instance.getSites()) if ("HSJC".equals(site.getName())) app.task.AppState.instance.setCurrent(site, false);
        com.tornerix.android.tv.ui.activity.LiveActivity live = Robolectric.buildActivity(com.tornerix.android.tv.ui.activity.LiveActivity.class).setup().get();
        Screen.await(() -> !live.channelAdapter.items.isEmpty());
        // The first group with two channels is opened.
        for (int group = 0; live.groupAdapter.items.size() < 2; group++) {
            live.binding.liveListView.findViewHolderForAdapterPosition(group).itemView.performClick();
            Screen.idle();
        }
        print(live);
        for (int i = 0; i < 2; i++) {
            live.binding.channelListView.findViewHolderForAdapterPosition(i).itemView.performClick();
            Screen.await(() -> live.player.isPlaying() && live.currentSource.getPlayUrl().equals(live.player.url) || live.authFailed);
            System.out.println("== picked " + live.binding.info.getText() + ": " + live.player.url);
            try (okhttp3.Response playlist = net.HttpHelper.newCall(live.player.url).execute()) {
                System.out.println(playlist.body().string());
            }
        }
    }

    private static java.util.List<String> siteNames() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.tornerix.android.tv.bean.Site site : app.task.AppState.instance.getSites()) names.add(site.getName());
        return names;
    }

    /** Types an address into the settings' VOD config dialog and confirms; a repository's first line is picked. */
    private static void typeConfig(SettingActivity settings, String url) throws Exception {
        ShadowToast.reset();
        settings.binding.vodText.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.TextView) dialog.findViewById(R.id.url)).setText(url);
        dialog.findViewById(R.id.positive).performClick();
        Screen.await(() -> !com.tornerix.android.tv.ui.dialog.ConfigLoader.loading || org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView() != null);
        if (com.tornerix.android.tv.ui.dialog.ConfigLoader.loading) {
            androidx.appcompat.app.AlertDialog list = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("== lines\n" + String.join("\n", Screen.texts(list.getWindow().getDecorView())));
            list.getListView().performItemClick(null, 0, 0);
            Screen.await(() -> !com.tornerix.android.tv.ui.dialog.ConfigLoader.loading);
        }
        printConfig(url);
    }

    /** -Dsettings: the settings rows as a new user tries them, the wallpaper then seen behind the home screen. */
    private static void settings(Activity home) throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            org.robolectric.Shadows.shadowOf(home.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
            Files.write(new File(com.github.catvod.utils.b_2.a(), "cached").toPath(), new byte[2048]);
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            Screen.await(() -> !settings.binding.cacheText.getText().toString().equals("缓存"));
            print(settings);
            settings.binding.cacheText.performClick();
            Screen.await(() -> settings.binding.cacheText.getText().toString().equals("缓存 0 KB"));
            System.out.println("== cache row after the click: " + settings.binding.cacheText.getText());
            String old = files.put("/old.json", "{\"sites\":[{\"key\":\"old\",\"name\":\"Old\",\"type\":3,\"api\":\"csp_Old\"}]}");
            typeConfig(settings, old);
            settings.binding.backupText.performClick();
            Screen.await(() -> app.live.callback.HistoryHelper.loading == null);
            System.out.println("== backed up: " + String.join(" ", com.github.catvod.utils.b_2.J().list()));
            typeConfig(settings, files.put("/new.json", "{\"sites\":[{\"key\":\"new\",\"name\":\"New\",\"type\":3,\"api\":\"csp_New\"}]}"));
            settings.binding.restoreText.performClick();
            Screen.await(() -> old.equals(app.task.VodConfig.getCurrentUrl()) && !Config.config.sites.isEmpty());
            printConfig("restored");
            settings.binding.userAgentText.performClick();
            androidx.appcompat.app.AlertDialog agent = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.widget.TextView) agent.findViewById(R.id.url)).setText("c");
            System.out.println("== user agent dialog\n" + String.join("\n", Screen.texts(agent.getWindow().getDecorView())));
            agent.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            Screen.idle();
            System.out.println("saved ua: " + Prefs.getString("ua", ""));
            java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 36, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
            settings.binding.wallText.performClick();
            android.app.Dialog wall = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.widget.TextView) wall.findViewById(R.id.url)).setText(files.put("/wall.png", image.toByteArray()));
            wall.findViewById(R.id.positive).performClick();
            Screen.await(() -> home.getWindow().getDecorView().getBackground() instanceof android.graphics.drawable.BitmapDrawable);
            android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) home.getWindow().getDecorView().getBackground()).getBitmap();
            System.out.println("== behind the home screen: the wallpaper from " + ConfigBean.latest(2).getUrl() + ", " + shown.getWidth() + "x" + shown.getHeight());
        }
    }

    private static void printConfig(String typed) {
        System.out.println("== " + typed + (ShadowToast.getTextOfLatestToast() == null ? "" : " -> " + ShadowToast.getTextOfLatestToast()));
        System.out.println("current VOD config: " + Config.config.config.getUrl() + " (row " + ConfigBean.current().getUrl() + ")");
        for (com.tornerix.android.tv.bean.Site site : Config.config.sites) System.out.println("site " + site.getKey() + " " + site.getName());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Screen.texts(activity)) System.out.println(text);
    }
}
