package base;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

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
        if (!showToolbar() && getSupportActionBar() != null) getSupportActionBar().hide();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException ignored) {
            // A screen without @Subscribe methods has nothing to receive.
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack();
            }
        });
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
