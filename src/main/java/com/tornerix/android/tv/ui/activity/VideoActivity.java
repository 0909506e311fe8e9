package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import app.core.LoaderRegistry;
import app.live.callback.VideoCallback;
import app.player.DispatchRunnable;
import app.task.Config;

import base.BaseActivity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.SiteSpider;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.bean.VodItem;

public class VideoActivity extends BaseActivity {

    public final SiteLoader siteLoader = new SiteLoader();
    public Binding binding;
    public VideoCallback callback;
    public boolean fullscreen;
    public Vod vod;
    public VodItem item;

    public static void start(Activity activity, String key, String id, String name, String pic) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("pic", pic);
        activity.startActivity(intent);
    }

    public String getKey() {
        return getIntent().getStringExtra("key");
    }

    @Override
    public Binding getBinding() {
        if (this.binding == null) this.binding = new Binding(this);
        return this.binding;
    }

    public void start(VideoCallback callback, boolean reset) {
        this.callback = callback;
        if (reset) this.siteLoader.site = null;
        App.execute(new DispatchRunnable(this, Config.config.getSpider(getKey()), getKey(), 15));
    }

    // LoadTask kinds 1 and 2: the episode to play once the site has loaded.
    public void play(Vod vod, VodItem item, boolean reset) {
        this.vod = vod;
        this.item = item;
    }

    public void refreshLayout() {
        ViewGroup.LayoutParams params = this.binding.playerView.getLayoutParams();
        params.height = this.fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        this.binding.playerView.setLayoutParams(params);
    }

    public static class Binding implements ViewBinding {

        public final FrameLayout root;
        public final PlayerView playerView;
        public final PosterLayout posterLayout;

        public Binding(VideoActivity activity) {
            this.root = new FrameLayout(activity);
            this.playerView = new PlayerView(activity);
            this.posterLayout = new PosterLayout(new ImageView(activity));
            this.posterLayout.posterImage.setVisibility(View.GONE);
            this.root.addView(this.playerView, new FrameLayout.LayoutParams(-1, -2));
            this.root.addView(this.posterLayout.posterImage, new FrameLayout.LayoutParams(-1, -1));
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }

    public static class PosterLayout {

        public final ImageView posterImage;

        public PosterLayout(ImageView posterImage) {
            this.posterImage = posterImage;
        }
    }

    public static class SiteLoader {

        public SiteSpider site;
        public String key;
        public boolean quick;

        // The site's spider is loaded (jar fetched, spider made and initialised) and recorded as the current source.
        public void load(SiteSpider site, String key, boolean quick) {
            this.site = site;
            this.key = key;
            this.quick = quick;
            LoaderRegistry.loader.setSpiderSource(key, site.getApi(), site.jar == null ? "" : site.jar);
            site.spider();
        }
    }
}
