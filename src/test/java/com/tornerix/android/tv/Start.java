package com.tornerix.android.tv;

import android.app.Activity;

import android.os.Environment;

import app.auth.AuthManager;
import app.auth.PlayAuthResult;
import app.callback.LoadCallback;
import app.task.BackupTask;
import app.task.Config;
import app.wrapper.Wrapper;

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
 * prints what the screen shows, with the device verification's toast and the notice or update offer it shows. With
 * -Dlogin it then opens the login screen as the code does after a failed play authorization, and prints it too.
 * -Daccount=<e-mail>:<password> registers the account through the registration dialog with the code from the mailbox,
 * logs out and logs in on the login screen (with -Dpassword if given), then checks playback, picks a plan in the
 * purchase dialog when the operator settings open sales, and logs out, printing each step. -Dmirror makes the built-in auth host unreachable, so the app falls
 * back to the host the discovery page publishes. -Dbackup runs a backup (with -Daccount, before the logout) and lists the
 * archive (and the preferences in it), -Dvalidate alters the Config table and prints what the
 * schema validation reports, -Dcrash throws an uncaught exception and prints last-crash.txt, -Dconfig[=<address>,...] opens the
 * config address dialog from the settings, pushes an address to it as a phone would, saves it and prints the sites loaded, then
 * types the given addresses (default: a repository, whose first line is picked, and a missing file); -Dproxy=<proxy> sets the proxy
 * from the settings. Not part of the test run; README names
 * the command. -Dyoutube=<dir> serves the directory on loopback and runs the YouTube parser on its player.json, with
 * player.js as the player script, printing the video and its formats. -Dmenu[=<n>] presses the menu
 * key on the home screen, picks its live and settings items, and picks entry n (default 4) in the
 * settings' home-menu-key chooser; -Dscan=<prefix>[,...] lists the devices whose local servers answer
 * GET /device at those addresses on the push screen. -Dhsjc (with -Daccount) serves the HSJC broker and lists the live sites
 * after the account's play check and after the logout (with the non-member account the start makes, no HSJC site is listed). -Dsearch[=<word>]
 * searches from the home menu on a VOD config of three jar sites and opens the first result.
 * -Dcast (with -Daccount) posts a cast of a served playlist to the local server as a phone would and
 * prints the cast screen; -Dpush[=<address>] pushes an address (default: a video served here) on the push screen's page.
 * -Dvod types a VOD config of
 * two sites (the test jar's paging spider) in the settings, opens 点播, its next page and an item, picks the second site in 站点,
 * then types a config that answers with a message. -Dplaylist[=<address>] types a live playlist (default an M3U of two groups)
 * in the settings' live row and opens the live screen, then hands the address to the app as a pushed address would be.
 * -Dvideo plays a video of a loopback VOD config's spider jar, picks an episode, keeps the video, and
 * lists, opens and clears the history.
 * -Dsettings shows the cache size in the settings and clears it, backs up, changes the VOD config and restores it, saves a
 * user agent and sets a wallpaper served on loopback, printing the home screen's background.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = app.core.ShadowBaseDexClassLoader.class)
public class Start {

    @Test
    public void run() throws Exception {
        if (System.getProperty("hsjc") != null) authserver.BrokerServer.start();
        // -Dsearch: the VOD address of the search test's three sites, saved before the app starts.
        ConfigFiles vod = System.getProperty("search") == null ? null : new ConfigFiles();
        if (vod != null) Prefs.put(vod.put("/vod.json", com.tornerix.android.tv.ui.activity.CollectActivityTest.sites()), "user_config_url_0");
        if (System.getProperty("mirror") != null) System.out.println("== built-in host gone, the discovery page publishes " + Screen.builtInHostGone());
        Activity activity = Screen.launch();
        print(activity);
        // The device verification of the start: its toast, and the notice or update offer it shows.
        Screen.await(() -> ShadowToast.showedToast("设备验证成功") || String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("设备验证失败"));
        System.out.println("== toast: " + (ShadowToast.showedToast("设备验证成功") ? "设备验证成功" : ShadowToast.getTextOfLatestToast()));
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (shown != null && shown.isShowing()) System.out.println("== dialog\n" + String.join("\n", Screen.texts(shown.getWindow().getDecorView())));
        if (System.getProperty("login") != null) {
            LoginActivity.startWithReason(activity, new PlayAuthResult(2, "", 0));
            print(Screen.next(activity));
        }
        if (System.getProperty("account") != null) {
            // The account is registered through the login screen's registration dialog (the code read from the mailbox),
            // logged out, then typed into the login screen.
            String[] account = System.getProperty("account").split(":", 2);
            LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Accounts.registerThroughTheDialog(page, account[0], account[1]);
            System.out.println("== registered, toast: " + ShadowToast.getTextOfLatestToast());
            print(page);
            Screen.click(page.binding.logout);
            Screen.await(() -> !AuthManager.hasAccount() && !page.loggingOut);
            Accounts.login(page, account[0], System.getProperty("password", account[1]));
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            print(page);
            PlayAuthResult play = Accounts.check(page);
            System.out.println("== play check: " + (play.code == 1 ? "allowed" : "refused " + play.code + " " + play.message));
            if (AuthManager.hasAccount()) purchase(page);
            if (System.getProperty("live") != null) live();
            if (System.getProperty("hsjc") != null) hsjc();
            if (System.getProperty("cast") != null) cast(activity);
            if (System.getProperty("backup") != null) backup();
            if (AuthManager.hasAccount()) {
                Screen.click(page.binding.logout);
                Screen.await(() -> !AuthManager.hasAccount() && !page.loggingOut);
                print(page);
                if (System.getProperty("hsjc") != null) System.out.println("== after logout, live sites: " + siteNames());
            }
        }
        if (System.getProperty("backup") != null && System.getProperty("account") == null) backup();
        if (System.getProperty("settings") != null) settings(activity);
        if (System.getProperty("validate") != null) {
            AppDatabase.get().getWritableDatabase().execSQL("ALTER TABLE `Config` ADD COLUMN `extra` TEXT");
            System.out.println("== validation\n" + Wrapper.validateSchema(AppDatabase.get().getWritableDatabase()).expectedFoundMsg);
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
        if (vod != null) {
            search(activity);
            vod.close();
        }
        if (System.getProperty("scan") != null) {
            // -Dscan=<prefix>[,<prefix>...]: the push screen asks each local server for /device and lists the devices.
            com.tornerix.android.tv.ui.activity.PushActivity push = Robolectric.buildActivity(com.tornerix.android.tv.ui.activity.PushActivity.class).setup().get();
            // The screen's own scan of its subnet may answer before or after it: this scan's answer is
            // waited for and shown on the screen right before it is printed.
            java.util.concurrent.atomic.AtomicReference<java.util.List<?>> scanned = new java.util.concurrent.atomic.AtomicReference<>();
            app.scan.LanScanner.scan(java.util.Arrays.asList(System.getProperty("scan").split(",")), scanned::set);
            Screen.await(() -> scanned.get() != null, 40000L);
            push.onScanned(scanned.get());
            print(push);
        }
        if (System.getProperty("push") != null) {
            // The home menu's push item; the address is posted on the page the push screen shows, as a phone would.
            try (ConfigFiles files = new ConfigFiles()) {
                String address = System.getProperty("push").matches("|true") ? files.put("/movie.mp4", new byte[64]) : System.getProperty("push");
                Screen.clickRow(Screen.pressMenu(activity), 5);
                com.tornerix.android.tv.ui.activity.PushActivity push = (com.tornerix.android.tv.ui.activity.PushActivity) Screen.next(activity);
                print(push);
                System.out.println("== push " + address + ": " + Screen.post(push.binding.addressText.getText().toString(), "text=" + java.net.URLEncoder.encode(address, "UTF-8")));
                Screen.await(() -> org.robolectric.Shadows.shadowOf(push).peekNextStartedActivity() != null);
                Activity home = Screen.next(push);
                Screen.await(() -> org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity() != null);
                System.out.println("== handed to " + home.getClass().getSimpleName() + ", which opened " + org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
            }
        }
        if (System.getProperty("vod") != null) vod((com.tornerix.android.tv.ui.activity.HomeActivity) activity);
        if (System.getProperty("playlist") != null) playlist();
        if (System.getProperty("video") != null) video();
        if (System.getProperty("crash") != null) {
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("crash asked for by -Dcrash");
            });
            thread.start();
            thread.join();
            System.out.println("== last-crash.txt\n" + new String(Files.readAllBytes(new File(activity.getFilesDir(), "last-crash.txt").toPath())));
        }
    }

    /** -Dsearch[=<word>]: search from the home menu, type the word (default moon), print each site's results and open the first. */
    private static void search(Activity home) throws Exception {
        Screen.await(() -> !((com.tornerix.android.tv.ui.activity.HomeActivity) home).loading);
        Screen.clickRow(Screen.pressMenu(home), 4);
        com.tornerix.android.tv.ui.activity.SearchActivity search = (com.tornerix.android.tv.ui.activity.SearchActivity) Screen.next(home);
        print(search);
        String word = System.getProperty("search").matches("|true") ? "moon" : System.getProperty("search");
        search.binding.keyword.setText(word);
        search.binding.keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        com.tornerix.android.tv.ui.activity.CollectActivity collect = (com.tornerix.android.tv.ui.activity.CollectActivity) Screen.next(search);
        Screen.await(() -> collect.groupAdapter.size() == 3);
        com.tornerix.android.tv.ui.activity.CollectActivityTest.layout(collect.binding.getRoot());
        print(collect);
        String first = ((com.tornerix.android.tv.bean.VideoItem) collect.pagerAdapter.current.adapter.get(0)).getName();
        com.tornerix.android.tv.ui.activity.CollectActivityTest.find(collect.binding.getRoot(), first).performClick();
        Activity video = Screen.next(collect);
        System.out.println("== opened " + first + ": " + video.getClass().getSimpleName() + " key=" + video.getIntent().getStringExtra("key") + " id=" + video.getIntent().getStringExtra("id"));
    }

    /** -Daccount: the purchase dialog from the login screen's membership button; a plan picked shows its order QR code, unpaid. */
    private static void purchase(LoginActivity page) throws Exception {
        Screen.click(page.binding.openRecovery);
        Screen.idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Screen.await(() -> !Screen.texts(dialog.getWindow().getDecorView()).contains("正在加载套餐…"));
        System.out.println("== purchase\n" + String.join("\n", Screen.texts(dialog.getWindow().getDecorView())));
        if (Screen.texts(dialog.getWindow().getDecorView()).contains("选择套餐后将生成本订单专属支付宝二维码。")) {
            Screen.click(Screen.button(dialog, "月度会员"));
            Screen.await(() -> !Screen.texts(dialog.getWindow().getDecorView()).contains("正在创建订单…"));
            // One poll of the order, which stays unpaid.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            Screen.idle();
            System.out.println("== order\n" + String.join("\n", Screen.texts(dialog.getWindow().getDecorView())));
        }
        dialog.dismiss();
    }

    /**
     * -Dvideo: a VOD config on loopback whose site's spider jar answers videos 7 and 8; video 7 opened (its first episode
     * plays through the config's parse), its second episode picked and the video kept; video 8, whose parse answers nothing;
     * the history listed, its row opened and cleared; the keep screen.
     */
    private static void video() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            com.tornerix.android.tv.ui.activity.VideoActivityTest.load(files);
            com.tornerix.android.tv.ui.activity.VideoActivity video = com.tornerix.android.tv.ui.activity.VideoActivityTest.open("demo", "7", "Video 7");
            com.tornerix.android.tv.ui.activity.VideoActivityTest.awaitPlaying(video, files.url("/vod/7-1/playlist.m3u8"));
            print(video);
            System.out.println("== playing " + video.player.url);
            video.binding.episodeGrid.findViewHolderForAdapterPosition(1).itemView.performClick();
            com.tornerix.android.tv.ui.activity.VideoActivityTest.awaitPlaying(video, files.url("/vod/7-2/playlist.m3u8"));
            System.out.println("== picked the second episode, playing " + video.player.url);
            video.binding.actionText.performClick();
            System.out.println("== kept, the control now reads " + video.binding.actionText.getText());
            ShadowToast.reset();
            com.tornerix.android.tv.ui.activity.VideoActivityTest.open("demo", "8", "Video 8");
            Screen.await(() -> ShadowToast.getTextOfLatestToast() != null);
            System.out.println("== Video 8, toast: " + ShadowToast.getTextOfLatestToast());
            com.tornerix.android.tv.ui.activity.HistoryActivity history = Robolectric.buildActivity(com.tornerix.android.tv.ui.activity.HistoryActivity.class).setup().get();
            Screen.idle();
            print(history);
            android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
            ((android.view.ViewGroup) root.getChildAt(1)).getChildAt(0).performClick();
            android.content.Intent opened = org.robolectric.Shadows.shadowOf(history).getNextStartedActivity();
            System.out.println("== row opened " + opened.getComponent().getShortClassName() + " key " + opened.getStringExtra("key") + " id " + opened.getStringExtra("id"));
            root.getChildAt(0).performClick();
            Screen.idle();
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            Screen.idle();
            print(history);
            print(Robolectric.buildActivity(com.tornerix.android.tv.ui.activity.KeepActivity.class).setup().get());
            new com.tornerix.android.tv.ui.activity.VideoActivityTest().close();
        }
    }

    /** -Dbackup: a backup of what a used app holds (a saved config address, a setting, and with -Daccount the sign-in), the archive listed. */
    private static void backup() throws Exception {
        ConfigBean.create("http://127.0.0.1/vod.json", 0).save();
        Prefs.put("1", "player");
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

    /** -Dlive (with -Daccount): the live screen on a live config of two groups, its channels' playlists served on loopback, a channel picked (refused for a non-member), scale and speed pressed. */
    private static void live() throws Exception {
        ConfigFiles files = new ConfigFiles();
        com.tornerix.android.tv.bean.Site site = new com.tornerix.android.tv.bean.Site();
        site.key = "live";
        for (String name : new String[]{"央视", "卫视"}) {
            com.tornerix.android.tv.bean.LiveGroup group = new com.tornerix.android.tv.bean.LiveGroup();
            group.name = name;
            for (int i = 1; i <= 2; i++) {
                com.tornerix.android.tv.bean.StreamSource channel = new com.tornerix.android.tv.bean.StreamSource();
                channel.name = name + i;
                channel.setUrls(java.util.Arrays.asList(files.put("/live/" + i + ".m3u8", ConfigFiles.PLAYLIST)), 0);
                group.getChannels().add(channel);
            }
            site.getGroups().add(group);
        }
        app.task.AppState.instance.setCurrent(site, false);
        com.tornerix.android.tv.ui.activity.LiveActivity live = Robolectric.buildActivity(com.tornerix.android.tv.ui.activity.LiveActivity.class).setup().get();
        Screen.await(() -> !live.groupAdapter.items.isEmpty() && (live.player.isPlaying() || live.authFailed || live.binding.progress.getVisibility() != android.view.View.VISIBLE));
        print(live);
        // The first group after the keep group.
        live.binding.groupListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screen.idle();
        live.binding.channelListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screen.await(() -> live.player.isPlaying() && live.currentSource.getPlayUrl().equals(live.player.url) || live.authFailed);
        System.out.println("== picked " + live.binding.info.getText() + ": " + (live.player.isPlaying() ? "playing " + live.player.url : "refused, toast: " + ShadowToast.getTextOfLatestToast()));
        if (org.robolectric.Shadows.shadowOf(live).peekNextStartedActivity() != null) print(Screen.next(live));
        live.binding.seekBinding.posterImage.performClick();
        live.binding.seekBinding.dividerView.performClick();
        Screen.idle();
        System.out.println("== scale " + ((android.widget.TextView) live.binding.seekBinding.posterImage).getText() + ", speed " + ((android.widget.TextView) live.binding.seekBinding.dividerView).getText());
        files.close();
    }

    /** -Dhsjc (with -Daccount): the live sites as the code leaves them after this account's play check. */
    private static void hsjc() {
        // A loaded live config takes the catalogue in, as the live load does.
        app.task.AppState.instance.loaded = true;
        app.channel.ChannelSnapshot.mergeCurrentChannel(app.task.AppState.instance);
        System.out.println("== live sites: " + siteNames());
    }

    /** -Dcast (with -Daccount): a cast of a served playlist posted to the local server; the cast screen the home screen opens plays it or is refused. */
    private static void cast(Activity home) throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            files.put("/seg0.ts", new byte[188]);
            String item = files.put("/cast.m3u8", ConfigFiles.PLAYLIST);
            String form = "config=" + java.net.URLEncoder.encode(files.put("/cast.json", "{\"sites\":[]}"), "UTF-8") + "&url=" + java.net.URLEncoder.encode(item, "UTF-8") + "&index=0";
            // Only the screen the cast opens is wanted: what the home screen opened before is passed over.
            while (org.robolectric.Shadows.shadowOf(home).getNextStartedActivity() != null) ;
            System.out.println("== cast " + item + ": " + Screen.post(app.server.Server.instance.address(true) + "/cast", form));
            Screen.await(() -> org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity() != null);
            com.tornerix.android.tv.ui.activity.CastActivity cast = (com.tornerix.android.tv.ui.activity.CastActivity) Screen.next(home);
            Screen.await(() -> cast.player.isPlaying() || org.robolectric.Shadows.shadowOf(cast).peekNextStartedActivity() != null);
            print(cast);
            android.content.Intent next = org.robolectric.Shadows.shadowOf(cast).getNextStartedActivity();
            System.out.println("== " + (cast.player.isPlaying() ? "playing " + cast.player.url : "refused, toast: " + ShadowToast.getTextOfLatestToast() + ", opened " + next.getComponent().getShortClassName() + " reason " + next.getStringExtra("access_reason")));
        }
    }

    /** -Dvod: the home screen's VOD grid and site list on a typed config of two sites, then a config answering with a message. */
    private static void vod(com.tornerix.android.tv.ui.activity.HomeActivity home) throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            typeConfig(settings, files.put("/vod.json", widget.HomePanelTest.sites()));
            Screen.clickRow(Screen.pressMenu(home), 1);
            fragment.GridFragment[] grid = new fragment.GridFragment[1];
            Screen.await(() -> (grid[0] = (fragment.GridFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content)) != null && grid[0].adapter != null && grid[0].adapter.size() > 0);
            print(home);
            ((com.tornerix.android.tv.ui.custom.MouseVodGridView) grid[0].binding.grid).dispatchGenericMotionEvent(com.tornerix.android.tv.ui.custom.MouseVodGridViewTest.wheel(-9f));
            Screen.await(() -> !grid[0].paging.hasMore);
            System.out.println("== wheel to the last row: " + grid[0].adapter.size() + " items, page " + grid[0].paging.page);
            ((com.tornerix.android.tv.ui.custom.MouseVodGridView) grid[0].binding.grid).findViewHolderForAdapterPosition(1).itemView.performClick();
            android.content.Intent video = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
            System.out.println("== opened " + video.getComponent().getShortClassName() + " key " + video.getStringExtra("key") + " id " + video.getStringExtra("id") + " name " + video.getStringExtra("name"));
            Screen.clickRow(Screen.pressMenu(home), 0);
            androidx.appcompat.app.AlertDialog sites = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("== sites\n" + String.join("\n", Screen.texts(sites.getWindow().getDecorView())));
            org.robolectric.Shadows.shadowOf(sites.getListView()).performItemClick(1);
            Screen.await(() -> (grid[0] = (fragment.GridFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content)).siteKey().equals("two") && grid[0].adapter.size() > 0);
            print(home);
            typeConfig(settings, files.put("/notice.json", "{\"msg\":\"线路维护中\"}"));
        }
    }

    /** -Dplaylist[=<address>]: the playlist typed in the settings' live row and the live screen, then the address handed to the app. */
    private static void playlist() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            String stream = files.put("/one.m3u8", ConfigFiles.PLAYLIST);
            String address = System.getProperty("playlist").matches("|true") ? files.put("/mine.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"新闻\",新闻一\n" + stream + "\n#EXTINF:-1 group-title=\"体育\",体育一\n" + stream + "\n") : System.getProperty("playlist");
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            ShadowToast.reset();
            settings.binding.liveText.performClick();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.widget.TextView) dialog.findViewById(R.id.url)).setText(address);
            dialog.findViewById(R.id.positive).performClick();
            Screen.await(() -> !com.tornerix.android.tv.ui.dialog.ConfigLoader.loading);
            System.out.println("== live config " + address + (ShadowToast.getTextOfLatestToast() == null ? "" : " -> " + ShadowToast.getTextOfLatestToast()) + ", live sites: " + siteNames());
            com.tornerix.android.tv.ui.activity.LiveActivity live = Robolectric.buildActivity(com.tornerix.android.tv.ui.activity.LiveActivity.class).setup().get();
            java.util.List<com.tornerix.android.tv.bean.LiveGroup> groups = app.task.AppState.instance.getSite().getGroups();
            Screen.await(() -> groups.isEmpty() || Screen.texts(live).contains(groups.get(groups.size() - 1).getName()));
            print(live);
            Activity home = Robolectric.buildActivity(com.tornerix.android.tv.ui.activity.HomeActivity.class, new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(address))).setup().get();
            android.content.Intent[] next = new android.content.Intent[1];
            Screen.await(() -> (next[0] = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()) != null);
            System.out.println("== handed over: opened " + next[0].getComponent().getShortClassName() + (ShadowToast.getTextOfLatestToast() == null ? "" : ", toast " + ShadowToast.getTextOfLatestToast()));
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
