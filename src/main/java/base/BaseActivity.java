package base;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract ViewBinding getBinding();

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
