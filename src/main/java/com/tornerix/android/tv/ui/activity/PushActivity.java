/*
 * Shows how to push to this device: it starts the shared local server, shows the server address
 * for the requested kind as text and as a QR code, and lists other devices found on the LAN. When
 * the server reports a push whose type matches this screen's kind, the pushed text is forwarded as
 * a URI to the home screen. On destroy the server is stopped only if this screen started it.
 */
package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.event.ServerEvent;
import app.net.QrCodeEncoder;
import app.scan.LanScanner;
import app.scan.ScanTask;

import base.BaseActivity;

import com.tornerix.android.tv.bean.Device;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import server.LocalServer;

public class PushActivity extends BaseActivity implements ScanTask {

    public Binding binding;
    // Whether this screen started the local server (the home screen runs it), so it stops only its own.
    public boolean serverStarted;

    public static void start(Activity activity, int kind) {
        activity.startActivity(new Intent(activity, PushActivity.class).putExtra("kind", kind));
    }

    @Override
    public Binding getBinding() {
        // The binding is built lazily and kept, so every call returns the same views. initView
        // reads the field directly, so it would hit null if getBinding had not run first.
        if (this.binding == null) this.binding = new Binding(this);
        return this.binding;
    }

    @Override
    protected void initView() {
        this.serverStarted = LocalServer.instance.start();
        // A missing "kind" extra defaults to 2. onServerEvent uses the same default, so the shown
        // address and the event filter always agree.
        String address = LocalServer.instance.getAddress(getIntent().getIntExtra("kind", 2));
        this.binding.addressText.setText(address);
        this.binding.codeImage.setImageBitmap(QrCodeEncoder.createQrCode(QrCodeEncoder.dp(200), 0, address));
        scan(LanScanner.prefixes());
    }

    // Lists the app's other devices on the LAN.
    public void scan(List<String> prefixes) {
        LanScanner.scan(prefixes, this);
    }

    @Override
    public void onScanned(List<?> devices) {
        StringBuilder text = new StringBuilder();
        for (Object item : devices) {
            Device device = (Device) item;
            text.append(device.getName()).append("  ").append(device.getIp()).append('\n');
        }
        this.binding.deviceText.setText(text.toString().trim());
    }

    // A push from this screen's page: the address is handed to the home screen, which opens it.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerEvent(ServerEvent event) {
        if (event.type != getIntent().getIntExtra("kind", 2)) return;
        // With CLEAR_TOP and SINGLE_TOP, a home screen already in the task gets this intent
        // instead of a new one being made. The activities above it, this one included, are
        // finished, which runs onDestroy.
        startActivity(new Intent(this, HomeActivity.class).setData(Uri.parse(event.text)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    protected void onDestroy() {
        if (this.serverStarted) LocalServer.instance.stop();
        super.onDestroy();
    }

    public static class Binding implements ViewBinding {

        public final LinearLayout root;
        public final ImageView codeImage;
        public final TextView addressText;
        public final TextView deviceText;

        public Binding(PushActivity activity) {
            this.root = new LinearLayout(activity);
            this.root.setOrientation(LinearLayout.VERTICAL);
            this.root.setGravity(Gravity.CENTER);
            this.codeImage = new ImageView(activity);
            this.addressText = new TextView(activity);
            this.root.addView(this.codeImage);
            this.root.addView(this.addressText);
            this.deviceText = new TextView(activity);
            this.root.addView(this.deviceText);
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }
}
