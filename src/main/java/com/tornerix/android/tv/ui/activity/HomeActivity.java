/*
 * Runs the home screen: a content fragment in a container, with a progress overlay on top.
 * initView starts the local server, begins the logout and device-verify chain, and loads the VOD
 * config with loading set. Addresses pushed by intent are loaded through LoadTask and open the
 * live or the video screen. Casts arrive as CastEvent: onCast loads the cast's config, and
 * onCastEvent posts the event sticky and opens CastActivity, which reads it from there. The menu
 * key opens the home menu or jumps straight to the entry set for it in the settings.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import app.auth.AuthManager;
import app.auth.ChainedCallback;
import app.core.StateHolder;
import app.net.QrCodeEncoder;
import app.auth.DeviceVerifyCallback;
import app.callback.LoadCallback;
import app.live.callback.HistoryHelper;
import app.task.AppState;
import app.task.LoadTask;
import app.event.CastEvent;
import app.task.VodConfig;

import base.BaseActivity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.bean.LoadState;
import com.tornerix.android.tv.ui.custom.ProgressLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import server.LocalServer;
import setting.Setting;

public class HomeActivity extends BaseActivity {

    public Binding binding;
    public LoadState loadState = new LoadState(0);
    public boolean loading;

    @Override
    public Binding getBinding() {
        if (this.binding == null) this.binding = new Binding(this);
        return this.binding;
    }

    public ContentFragment getContentFragment() {
        // The fragment is looked up by container id first, so one the fragment manager has
        // recreated is reused instead of a second one being stacked on top.
        Fragment fragment = getSupportFragmentManager().findFragmentById(getBinding().container.getId());
        if (fragment == null) {
            fragment = new ContentFragment();
            // commitNow makes the new fragment findable at once, so a second call finds it instead
            // of adding another.
            getSupportFragmentManager().beginTransaction().replace(getBinding().container.getId(), fragment).commitNowAllowingStateLoss();
        }
        return (ContentFragment) fragment;
    }

    @Override
    protected void initView() {
        getContentFragment();
        // The local server (push, /proxy for the spiders, /parse for the web parses) runs from the home screen on.
        LocalServer.instance.start();
        // handleIntent runs here before loading is set, so an address in the launch intent is
        // loaded straight away.
        handleIntent(getIntent());
        // Start-up: a logout cut off last time is finished first, then the device is verified.
        AuthManager.beginLogout(new DeviceVerifyCallback(this, null, 0), true);
        // From here on, handleIntent ignores pushed addresses while this flag stays set.
        this.loading = true;
        AuthManager.loadVodConfig(AuthManager.getDeviceState(), new ChainedCallback(null, this, 2));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!QrCodeEncoder.isMenuKey(event)) return super.onKeyDown(keyCode, event);
        // The menu key opens the home menu, or the entry chosen for it in the settings.
        StateHolder menu = new StateHolder(this, 23);
        // A setting of 0 shows the menu. Any other value n opens entry n - 1 directly; for
        // example, 3 opens the entry at index 2.
        if (Setting.getHomeMenu() == 0) menu.show();
        else menu.onItemClick(Setting.getHomeMenu() - 1);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        // A pushed address waits until the config has loaded.
        if (this.loading || intent == null || intent.getData() == null) return;
        String url = intent.getData().toString();
        // Replacing the intent consumes its data, so the same address is not loaded a second time
        // when the intent is read again.
        setIntent(new Intent());
        if (TextUtils.isEmpty(url)) return;
        // A playlist becomes the live config (kept as its row) and opens the live screen; for
        // anything else the error shows and the address goes on to the video screen.
        App.execute(new LoadTask(AppState.instance, ConfigBean.create(url, 1), new LoadCallback(0) {
            @Override
            public void onSuccess() {
                LiveActivity.start(HomeActivity.this);
            }

            @Override
            public void onError(String msg) {
                HistoryHelper.show(msg);
                VideoActivity.start(HomeActivity.this, "", url, url, "");
            }
        }, true, 0));
    }

    public void refreshView() {
        // The activity's overlay is hidden in any case. The fragment's progress layout is only
        // touched once its view exists, because its binding is set in onCreateView.
        getBinding().progress.layout.hide();
        ContentFragment fragment = getContentFragment();
        if (fragment.ready) fragment.binding.progress.showContent();
    }

    // A cast from the local server: its config is loaded, then it is replayed (ChainedCallback mode 3). The sticky replay is the cast screen's.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCast(CastEvent event) {
        // Comparing by identity skips the event that is already sticky. Without this, the sticky
        // post in onCastEvent would reach this subscriber and load the cast's config again.
        if (event != EventBus.getDefault().getStickyEvent(CastEvent.class)) VodConfig.loadNew(ConfigBean.create(event.config, 0), new ChainedCallback(event, this, 3));
    }

    public void onCastEvent(CastEvent event) {
        // The event is posted sticky so that CastActivity can fetch it with getStickyEvent once it
        // starts.
        EventBus.getDefault().postSticky(event);
        startActivity(new Intent(this, CastActivity.class));
    }

    public static class Binding implements ViewBinding {

        public final FrameLayout root;
        public final FrameLayout container;
        public final Progress progress;

        public Binding(HomeActivity activity) {
            this.root = new FrameLayout(activity);
            this.container = new FrameLayout(activity);
            this.container.setId(View.generateViewId());
            this.progress = new Progress(new ProgressLayout(activity));
            this.root.addView(this.container);
            // The progress overlay is added last, so it draws over the content container.
            this.root.addView(this.progress.layout);
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }

    public static class Progress {

        public final ProgressLayout layout;

        public Progress(ProgressLayout layout) {
            this.layout = layout;
        }
    }

    public static class ContentFragment extends Fragment {

        public ContentBinding binding;
        /**
         * ready is true only between onViewCreated and onDestroyView, the time during which
         * binding matches a live view.
         */
        public boolean ready;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            this.binding = new ContentBinding(new ProgressLayout(inflater.getContext()));
            return this.binding.getRoot();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            this.ready = true;
        }

        @Override
        public void onDestroyView() {
            // The flag is cleared before super, so refreshView stops touching the binding of a
            // view that is being torn down.
            this.ready = false;
            super.onDestroyView();
        }
    }

    public static class ContentBinding implements ViewBinding {

        public final ProgressLayout progress;

        public ContentBinding(ProgressLayout progress) {
            this.progress = progress;
        }

        @Override
        public View getRoot() {
            return this.progress;
        }
    }
}
