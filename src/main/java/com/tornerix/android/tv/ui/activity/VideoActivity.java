/*
 * Shows one video and plays its episodes. start() passes the site key, id, name and poster as
 * intent extras, and initView builds a provisional Vod whose id is also its play address. With a
 * site key, the site's spider is loaded; SiteLoader.load then calls detail(), which fetches the
 * details and posts the episode to play. play() asks the spider's playerContent through
 * App.execute and hands the Result to the player through App.post. The current vod, item and
 * source index are shared by the row listeners, the keep button and the history writer, and
 * history is written only after an episode has been set.
 */
package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.media3.ui.PlayerView;

import app.core.LoaderRegistry;
import app.error.ErrorMapper;
import app.event.ErrorEvent;
import app.event.PlayerEvent;
import app.live.callback.ArtworkTarget;
import app.live.callback.HistoryHelper;
import app.live.callback.VideoCallback;
import app.net.QrCodeEncoder;
import app.player.DispatchRunnable;
import app.receiver.VideoRequest;
import app.resolve.VideoPlayer;
import app.task.Config;
import app.task.LoadTask;
import app.task.SiteConfig;
import app.tasks.DispatchTask;
import app.ui.binding.ControlBinding;
import app.ui.binding.PlayerBinding;
import app.ui.binding.ProgressItemBinding;
import app.ui.binding.SeekBinding;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.github.catvod.crawler.Spider;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.bean.HistoryRecord;
import com.tornerix.android.tv.bean.KeepRecord;
import com.tornerix.android.tv.bean.ParseSource;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.SiteSpider;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.bean.VodItem;
import com.tornerix.android.tv.ui.adapter.ItemAdapter;
import com.tornerix.android.tv.ui.custom.CustomHorizontalGridView;
import com.tornerix.android.tv.ui.custom.CustomSeekView;
import com.tornerix.android.tv.ui.custom.CustomUpDownView;
import com.tornerix.android.tv.ui.custom.ProgressLayout;
import com.tornerix.android.tv.ui.dialog.VipPackageDialog;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoActivity extends BaseActivity {

    /**
     * Holds the site whose spider is loading; start() gives it the callback, and a reset clears
     * its site.
     */
    public final SiteLoader siteLoader = new SiteLoader();
    public final ItemAdapter sourceAdapter = new ItemAdapter();
    public final ItemAdapter episodeAdapter = new ItemAdapter();
    public final ItemAdapter parseAdapter = new ItemAdapter();
    public PlayerBinding binding;
    public VideoPlayer player;
    public VideoCallback callback;
    public Spider spider;
    /**
     * Read by refreshLayout: true makes the player fill its parent's height, false makes it wrap
     * its content.
     */
    public boolean fullscreen;
    public Vod vod;
    public VodItem item;
    /**
     * Index of the current source, used to pick the entry of vod.getFlags() that becomes the
     * spider's flag and the history row's vodFlag.
     */
    public int flag;

    /**
     * Missing extras come back from extra() as empty strings, so an empty key later means "no
     * site".
     */
    public static void start(Activity activity, String key, String id, String name, String pic) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("pic", pic);
        activity.startActivity(intent);
    }

    public String getKey() {
        return extra("key");
    }

    private String extra(String name) {
        // A null extra becomes "", so callers test isEmpty() without a null check.
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    // The video's keep and history key: site@@@id.
    private String keepKey() {
        return getKey() + KeepRecord.SEPARATOR + extra("id");
    }

    @Override
    public PlayerBinding getBinding() {
        if (this.binding == null) this.binding = bind(this);
        return this.binding;
    }

    /**
     * The video from the intent (its address as its one episode) until the spider's details come; with
     * a site the site's spider loads (DispatchTask kind 27), without one the address plays (LoadTask kind 1).
     */
    @Override
    protected void initView() {
        this.player = new VideoPlayer(this, true, true);
        this.player.initPlayer(this.binding.playerView);
        this.binding.sourceGrid.setAdapter(this.sourceAdapter);
        this.binding.episodeGrid.setAdapter(this.episodeAdapter);
        this.binding.parseGrid.setAdapter(this.parseAdapter);
        this.binding.menuText.setText(R.string.episodes);
        this.vod = new Vod();
        this.vod.id = extra("id");
        this.vod.name = extra("name");
        this.vod.pic = extra("pic");
        this.vod.playUrl = this.vod.id;
        this.binding.titleText.setText(this.vod.getName());
        showKeep();
        // Read before the branch so that, without a site, there is an episode to play; if there is
        // no key and no episode, nothing is posted.
        List<VodItem> items = this.vod.getEpisodes(0);
        if (!getKey().isEmpty()) App.post(new DispatchTask(new VideoRequest(this, 0), 27));
        else if (!items.isEmpty()) App.post(new LoadTask(this, this.vod, items.get(0), true, 1));
    }

    @Override
    protected void initEvent() {
        this.binding.actionText.setOnClickListener(view -> keep());
        this.binding.menuText.setOnClickListener(view -> showEpisodes());
        // indexOf returns the first equal entry, so duplicate source names all map to the first
        // one's index; picking a source only refills the episode row and plays nothing.
        this.sourceAdapter.listener = item -> {
            this.flag = this.sourceAdapter.items.indexOf(item);
            this.episodeAdapter.replaceAll(this.vod.getEpisodes(this.flag));
        };
        // Playing without reset leaves the title and all rows as they are.
        this.episodeAdapter.listener = item -> play(this.vod, (VodItem) item, false);
        this.parseAdapter.listener = item -> {
            // show() fills the parse row from getParses() in order, so the row position is also
            // the parse list index; the current episode, if any, replays with the new parse.
            Config.config.parse = Config.config.getParses().get(this.parseAdapter.items.indexOf(item));
            if (this.item != null) play(this.vod, this.item, false);
        };
    }

    @Override
    protected void onPause() {
        // Saving on every pause keeps the playback position even if the screen is later destroyed.
        saveHistory();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        this.player.release();
        super.onDestroy();
    }

    /**
     * The callback is stored on the activity and on siteLoader so SiteLoader.load can reach
     * detail(); a reset forgets the site. The spider for the key goes to a DispatchRunnable (kind
     * 15) run through App.execute.
     */
    public void start(VideoCallback callback, boolean reset) {
        this.callback = callback;
        this.siteLoader.callback = callback;
        if (reset) this.siteLoader.site = null;
        App.execute(new DispatchRunnable(this, Config.config.getSpider(getKey()), getKey(), 15));
    }

    // In the background, once the site's spider is loaded: its details of the video, then the callback's episode of the first source (LoadTask kind 2).
    public void detail(Spider spider, VideoCallback callback) throws Exception {
        this.spider = spider;
        // Only the intent's id is requested, as a one-element list, and the returned string is
        // parsed by Vod.objectFrom.
        Vod vod = Vod.objectFrom(spider.detailContent(Collections.singletonList(extra("id"))));
        List<VodItem> items = vod.getEpisodes(0);
        // An index past the first source's episodes posts nothing; for example, index 5 with 3
        // episodes plays nothing.
        if (callback.index < items.size()) App.post(new LoadTask(callback, vod, items.get(callback.index), true, 2));
    }

    // LoadTask kinds 1 and 2, the episode row and the package dialog: reset shows the video first; the spider's play answer goes to the player.
    public void play(Vod vod, VodItem item, boolean reset) {
        this.vod = vod;
        this.item = item;
        if (reset) show(vod);
        // The flag is read on the calling thread, before the background work, so a source change
        // during the request does not alter it.
        String flag = vodFlag();
        // The spider call runs through App.execute, and the result is given to the player through
        // App.post.
        App.execute(() -> {
            Result result = answer(flag, item);
            App.post(() -> this.player.setItem(result, true, 15000));
        });
    }

    // The spider's answer for the episode as the Result the player takes; without a site, the address itself, unparsed.
    private Result answer(String flag, VodItem item) {
        Result result = new Result();
        try {
            // With no spider, or an empty answer, the Result stays blank and is filled in below.
            String json = this.spider == null ? "" : this.spider.playerContent(flag, item.url, new ArrayList<>());
            if (!TextUtils.isEmpty(json)) result = App.instance.gson.fromJson(json, Result.class);
        } catch (Exception e) {
            // Any failure in the spider call or the JSON parse becomes an error Result instead of
            // escaping the background task.
            result = Result.error(e.toString());
        }
        // For example, an empty site key leaves spider null, so the episode's url is played with
        // parse 0, overriding anything set above.
        if (this.spider == null) {
            result.url = item.url;
            result.parse = 0;
        }
        // Key and flag are set on every path, including the error path.
        result.key = getKey();
        result.flag = flag;
        return result;
    }

    private String vodFlag() {
        // this.flag must be a valid index into the current Vod's flags; show() resets it to 0.
        return this.vod.getFlags().get(this.flag);
    }

    // The title, poster (ArtworkTarget), sources, episodes of the first source and the config's parses.
    private void show(Vod vod) {
        // Reset before the rows are refilled, so it points at the first source, whose episodes are
        // the ones shown.
        this.flag = 0;
        this.binding.titleText.setText(vod.getName());
        Glide.with(this).load(vod.getPic()).into(new ArtworkTarget(this, 1));
        this.sourceAdapter.replaceAll(vod.getFlags());
        this.episodeAdapter.replaceAll(vod.getEpisodes(0));
        List<String> parses = new ArrayList<>();
        for (ParseSource parse : Config.config.getParses()) parses.add(parse.getName());
        this.parseAdapter.replaceAll(parses);
        this.binding.rootView.showContent();
    }

    // The episode ranges of the current source (VipPackageDialog); a pick plays (ItemClickHandler kind 20).
    private void showEpisodes() {
        VipPackageDialog dialog = new VipPackageDialog();
        dialog.activity = this;
        // A copy, so later replaceAll calls on the episode row do not change the dialog's list.
        dialog.packages = new ArrayList<>(this.episodeAdapter.items);
        dialog.show(getSupportFragmentManager(), null);
    }

    private void showKeep() {
        // Re-read from storage on every call, so the label follows each toggle in keep().
        this.binding.actionText.setText(KeepRecord.exists(keepKey()) ? R.string.keep_remove : R.string.keep);
    }

    // Keeps the video under the current config, or no longer.
    private void keep() {
        if (KeepRecord.exists(keepKey())) {
            KeepRecord.delete(keepKey());
        } else {
            KeepRecord record = new KeepRecord();
            record.key = keepKey();
            // Config.config.getSite must know the key; the site name and SiteConfig.currentId()
            // tie the row to the site and config current at save time.
            record.siteName = Config.config.getSite(getKey()).getName();
            record.vodName = this.vod.getName();
            record.vodPic = this.vod.getPic();
            record.createTime = System.currentTimeMillis();
            record.cid = SiteConfig.currentId();
            record.save();
        }
        showKeep();
    }

    // The episode played and where playback stands, as the video's history row.
    private void saveHistory() {
        // Nothing is written until an episode has been played, for example when the user leaves
        // before the details load.
        if (this.item == null) return;
        HistoryRecord record = new HistoryRecord();
        record.key = keepKey();
        record.vodName = this.vod.getName();
        record.vodPic = this.vod.getPic();
        record.vodFlag = vodFlag();
        record.vodRemarks = this.item.getName();
        record.episodeUrl = this.item.url;
        record.createTime = System.currentTimeMillis();
        // Position, duration and speed are read from the player at the moment of saving, so a save
        // on pause records where playback stopped.
        record.position = this.player.getPosition();
        record.duration = this.player.getDuration();
        record.speed = this.player.getSpeed();
        record.cid = SiteConfig.currentId();
        record.save();
    }

    // Playing (ready): the history row is written; leaving the screen writes it again.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(PlayerEvent event) {
        if (event.state != 3) return;
        saveHistory();
    }

    // A format error that ErrorMapper gives a type for (HLS for 2000, 3001, 3003) reloads with that type, as the live screen's
    // handler does, once; other errors (3002 and 3004 among them) are shown.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ErrorEvent event) {
        // The "once" comes from the mimeType comparison: after switching to the mapped type, a
        // repeat of the same error maps to that same type and is shown instead of reloading again.
        String type = event.type == 1 ? ErrorMapper.resolve(event.code) : null;
        if (type != null && !type.equals(this.player.mimeType)) {
            this.player.mimeType = type;
            this.player.reloadMedia();
        } else {
            // Type 5 shows the event's own message, type 3 the parse error string, and any other
            // type the play error with the code.
            HistoryHelper.show(event.type == 5 ? event.msg : event.type == 3 ? getString(R.string.error_parse) : getString(R.string.error_play, event.code));
        }
    }

    public void refreshLayout() {
        ViewGroup.LayoutParams params = this.binding.playerView.getLayoutParams();
        // Only the height changes; the width keeps its current value.
        params.height = this.fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        this.binding.playerView.setLayoutParams(params);
    }

    /**
     * The playback screen: the player and the info panel's poster, the title, the keep and episodes
     * controls, and the source, episode and parse rows. The binding's other views stay off screen.
     */
    private static PlayerBinding bind(Context context) {
        // Each count must exceed the highest index used below: texts up to 37, grids up to 5,
        // updowns up to 6, layouts up to 8 and images up to 4.
        TextView[] texts = new TextView[39];
        for (int i = 0; i < texts.length; i++) texts[i] = new TextView(context);
        CustomHorizontalGridView[] grids = new CustomHorizontalGridView[6];
        for (int i = 0; i < grids.length; i++) grids[i] = new CustomHorizontalGridView(context);
        CustomUpDownView[] updowns = new CustomUpDownView[7];
        for (int i = 0; i < updowns.length; i++) updowns[i] = new CustomUpDownView(context);
        LinearLayout[] layouts = new LinearLayout[9];
        for (int i = 0; i < layouts.length; i++) layouts[i] = new LinearLayout(context);
        ImageView[] images = new ImageView[5];
        for (int i = 0; i < images.length; i++) images[i] = new ImageView(context);
        // The bindings take their views by position, so two arguments of the same type could be
        // swapped without a compile error.
        ControlBinding control = new ControlBinding(layouts[0], layouts[1], texts[12], updowns[0], texts[13], updowns[1], texts[14], texts[15], texts[16], updowns[2], grids[5], texts[17], texts[18], texts[19], texts[20], new CustomSeekView(context), updowns[3], updowns[4], texts[21]);
        SeekBinding seek = new SeekBinding(layouts[2], texts[22], texts[23], texts[24], texts[25], texts[26], texts[27], texts[28], texts[29], texts[30], new CustomSeekView(context), updowns[5], updowns[6], texts[31]);
        ProgressItemBinding info = new ProgressItemBinding(new FrameLayout(context), images[0], layouts[3], images[1], new LinearProgressIndicator(context), layouts[4], layouts[5], texts[32], texts[33], new RelativeLayout(context), images[2], layouts[6], texts[34], images[3], texts[35], texts[36], texts[37], layouts[7], images[4], new LinearProgressIndicator(context));
        PlayerBinding binding = new PlayerBinding(new ProgressLayout(context), texts[0], texts[1], grids[0], texts[2], texts[3], control, new DanmakuView(context), texts[4], texts[5], seek, grids[1], new VerticalGridView(context), new PlayerView(context), grids[2], new View(context), texts[6], texts[7], grids[3], new ProgressLayout(context), grids[4], new HorizontalGridView(context), texts[8], new NestedScrollView(context), texts[9], texts[10], new FrameLayout(context), info, texts[11]);
        LinearLayout column = layouts[8];
        column.setOrientation(LinearLayout.VERTICAL);
        // The player fills the frame, and the info panel is stacked over it in the same
        // FrameLayout.
        binding.frameLayout.addView(binding.playerView, new FrameLayout.LayoutParams(-1, -1));
        binding.frameLayout.addView(info.getRoot());
        ((FrameLayout) info.getRoot()).addView(info.posterImage);
        info.posterImage.setVisibility(View.GONE);
        // The frame is fixed at 270dp tall in the column, whatever refreshLayout sets on the
        // player inside it.
        column.addView(binding.frameLayout, new LinearLayout.LayoutParams(-1, QrCodeEncoder.dp(270)));
        // From top to bottom: player frame, title, keep button, episodes button, then the source,
        // episode and parse rows.
        for (View view : new View[]{binding.titleText, binding.actionText, binding.menuText, binding.sourceGrid, binding.episodeGrid, binding.parseGrid}) column.addView(view);
        // The two text buttons need to be focusable so D-pad navigation can reach them.
        binding.actionText.setFocusable(true);
        binding.menuText.setFocusable(true);
        // -2 is WRAP_CONTENT, so each row is as tall as its items.
        for (CustomHorizontalGridView grid : new CustomHorizontalGridView[]{binding.sourceGrid, binding.episodeGrid, binding.parseGrid}) grid.setRowHeight(-2);
        // The column scrolls inside the NestedScrollView, which sits in the root ProgressLayout.
        binding.scrollView.addView(column);
        binding.rootView.addView(binding.scrollView);
        return binding;
    }

    /**
     * Remembers the last loaded site, its key and the quick flag; the callback is set by
     * VideoActivity.start.
     */
    public static class SiteLoader {

        public SiteSpider site;
        public String key;
        public boolean quick;
        public VideoCallback callback;

        // The site's spider is loaded (jar fetched, spider made and initialised) and recorded as the current source; the callback's video details follow.
        public void load(SiteSpider site, String key, boolean quick) throws Exception {
            this.site = site;
            this.key = key;
            this.quick = quick;
            // The jar is passed as "" when the site has none.
            LoaderRegistry.loader.setSpiderSource(key, site.getApi(), site.jar == null ? "" : site.jar);
            Spider spider = site.spider();
            // Without a callback, the spider is loaded but no details are fetched.
            if (this.callback != null) this.callback.activity.detail(spider, this.callback);
        }
    }
}
