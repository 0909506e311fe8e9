package base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.event.RefreshEvent;
import app.io.Paths;

import com.github.catvod.utils.Prefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

public abstract class BaseActivity extends AppCompatActivity {

    // The activity's lifecycle, for dialogs that follow it.
    public final Lifecycle lifecycleRegistry = getLifecycle();

    protected abstract ViewBinding getBinding();

    // Gives the list its adapter again, or only redraws it when it already has that adapter.
    public static void bindAdapter(View list, RecyclerView.Adapter adapter) {
        RecyclerView recycler = (RecyclerView) list;
        if (recycler.getAdapter() != adapter) recycler.setAdapter(adapter);
        else adapter.notifyDataSetChanged();
    }

    public static boolean isShown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    protected boolean showToolbar() {
        return true;
    }

    protected boolean isRequired() {
        return false;
    }

    protected void initView() {
    }

    protected void initEvent() {
    }

    protected void exit() {
        finish();
    }

    public void onBack() {
        if (isRequired()) exit();
        else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        setWallpaper();
        if (!showToolbar() && getSupportActionBar() != null) getSupportActionBar().hide();
        EventBus.getDefault().register(this);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack();
            }
        });
        initView();
        initEvent();
    }

    // The saved wallpaper (TaskRunnable kind 5 downloads it, RefreshEvent 7 tells of a new one) is the screen's background.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        if (event.type == 7) setWallpaper();
    }

    private void setWallpaper() {
        File file = Paths.wall(Prefs.getInt(0, "wall"));
        if (file.length() > 0) getWindow().setBackgroundDrawable(Drawable.createFromPath(file.getAbsolutePath()));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
