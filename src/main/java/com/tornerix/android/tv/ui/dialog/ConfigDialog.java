/*
 * Builds and shows a dialog for entering a configuration address. The input is prefilled with the
 * current address for the selected type, and a QR code shows the local server's address so another
 * device can push text into the input. show() starts the local server if needed, sizes the window,
 * fills the views, registers with EventBus and attaches the listeners; onDismiss undoes the
 * registration. While the dialog is shown, type-3 ServerEvents overwrite the title and the input.
 * type and isEditMode are read only in show(), so they must be set before it is called.
 */
package com.tornerix.android.tv.ui.dialog;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.ui.custom.CustomEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import alert.AlertBuilder;
import app.live.callback.EditorActionHandler;
import androidx.appcompat.app.AlertDialog;
import base.BaseActivity;
import app.task.AppState;
import app.task.Config;
import app.task.VodConfig;
import app.event.ServerEvent;
import extra.ExtraConfig;
import host.DialogHost;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;
import server.LocalServer;
import app.net.QrCodeEncoder;
import views.DialogBinding;

public final class ConfigDialog implements DialogInterface.OnDismissListener {

    public final BaseActivity context;
    public final DialogHost callback;
    public final AlertDialog dialog;
    public final DialogBinding binding;
    /**
     * Holds the current address for the selected type, refreshed on each show(); the input may
     * show an empty string instead (see the configUrl choice).
     */
    public String url;
    /**
     * 0, 1 and 2 choose which source show() reads the address from, and any other value gives an
     * empty address. Values below 2 also reveal the short-name button and hint.
     */
    public int type;
    /**
     * Chooses the action button's label: edit-confirm when true, search-confirm when false.
     */
    public boolean isEditMode;
    public boolean serverStarted;
    public boolean ready;

    /**
     * Throws NullPointerException naming the first missing child view; ready is set only when
     * every lookup succeeds.
     */
    public ConfigDialog(BaseActivity context) {
        this.context = context;
        this.callback = (DialogHost) context;
        // Inflated with no parent and attachToRoot false, because the view is handed to the dialog
        // builder later.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_config, null, false);
        // Each required child is looked up in turn; the id of the first missing one is reported
        int id = R.id.dialogContent;
        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.dialogContent) != null) {
            id = R.id.code;
            ImageView qrImage = (ImageView) ViewBindings.findChildViewById(view, R.id.code);
            if (qrImage != null) {
                id = R.id.info;
                TextView hintText = (TextView) ViewBindings.findChildViewById(view, R.id.info);
                if (hintText != null) {
                    id = R.id.name;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(view, R.id.name);
                    if (titleText != null) {
                        id = R.id.negative;
                        TextView clearButton = (TextView) ViewBindings.findChildViewById(view, R.id.negative);
                        if (clearButton != null) {
                            id = R.id.positive;
                            TextView actionButton = (TextView) ViewBindings.findChildViewById(view, R.id.positive);
                            if (actionButton != null) {
                                id = R.id.restore;
                                TextView shortNameGroup = (TextView) ViewBindings.findChildViewById(view, R.id.restore);
                                if (shortNameGroup != null) {
                                    id = R.id.storage;
                                    TextView storageButton = (TextView) ViewBindings.findChildViewById(view, R.id.storage);
                                    if (storageButton != null) {
                                        id = R.id.url;
                                        CustomEditText input = (CustomEditText) ViewBindings.findChildViewById(view, R.id.url);
                                        if (input != null) {
                                            // The layout root is cast directly, so a root of
                                            // another class throws ClassCastException here.
                                            RelativeLayout root = (RelativeLayout) view;
                                            this.binding = new DialogBinding(root, qrImage, hintText, titleText, clearButton, actionButton, shortNameGroup, storageButton, input);
                                            this.dialog = new AlertBuilder(context).view(root).create();
                                            this.ready = true;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the id of the lookup that failed, because it is updated just before each
        // lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * serverStarted records whether this dialog started the local server, so onDismiss stops
     * only a server it started.
     */
    public final void show() {
        if (!serverStarted) {
            serverStarted = LocalServer.instance.start();
        }
        // The window width is 55% of the screen width; for example, 1920 px gives 1056 px.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (QrCodeEncoder.getDisplayMetrics().widthPixels * 0.55f);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setDimAmount(0.45f);
        dialog.setOnDismissListener(this);
        dialog.show();
        switch (type) {
            case 0:
                url = VodConfig.getCurrentUrl();
                break;
            case 1:
                url = AppState.instance.getConfig().getUrl();
                break;
            case 2:
                url = ExtraConfig.getUrl();
                break;
            default:
                url = "";
                break;
        }
        // For types 0 and 1 the input stays empty when no user config url is stored for that type,
        // even if url is set. Type 2 and higher always show url.
        String configUrl = type < 2 && Config.userConfigUrl(type).isEmpty() ? "" : url;
        binding.input.setText(configUrl);
        // Places the cursor at the end, for example at 3 for "abc", and at 0 for empty or null
        // text.
        binding.input.setSelection(TextUtils.isEmpty(configUrl) ? 0 : configUrl.length());
        binding.actionButton.setText(isEditMode ? R.string.dialog_edit_confirm : R.string.dialog_search_confirm);
        // The QR code encodes the same server address that the hint text below shows.
        binding.qrImage.setImageBitmap(QrCodeEncoder.createQrCode(200, 0, LocalServer.instance.getAddress(3)));
        // Replaces the full-width comma with a newline, so the hint splits across lines.
        binding.hintText.setText(QrCodeEncoder.getString(R.string.push, LocalServer.instance.getAddress(3)).replace("，", "\n"));
        // The storage button is shown only while write-storage permission is not yet granted.
        binding.storageButton.setVisibility(ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED ? View.GONE : View.VISIBLE);
        binding.shortNameGroup.setVisibility(type < 2 ? View.VISIBLE : View.GONE);
        if (type < 2) binding.input.setHint("请输入配置地址或不超过 6 位的短名称");
        // Pairs with the unregister in onDismiss, so onServerEvent receives events only while the
        // dialog is up.
        EventBus.getDefault().register(this);
        setListener();
    }

    /**
     * Each shared listener class gets an index telling it which control it serves: 0 storage, 1
     * action, 2 clear and 3 short-name.
     */
    private void setListener() {
        binding.storageButton.setOnClickListener(new DialogButtonClickListener(this, 0));
        binding.actionButton.setOnClickListener(new DialogButtonClickListener(this, 1));
        binding.clearButton.setOnClickListener(new DialogButtonClickListener(this, 2));
        binding.shortNameGroup.setOnClickListener(new DialogButtonClickListener(this, 3));
        binding.input.addTextChangedListener(new PrefixTextWatcher(this, 0));
        binding.input.setOnEditorActionListener(new EditorActionHandler(this, 1));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().unregister(this);
        // Stops the server only if this dialog started it, then resets the flag so the next show()
        // tries to start it again.
        if (serverStarted) LocalServer.instance.stop();
        serverStarted = false;
    }

    /**
     * MAIN thread mode lets the handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerEvent(ServerEvent event) {
        // Only type-3 events carry pushed input; all others are ignored.
        if (event.type != 3) return;
        binding.titleText.setText(event.title);
        binding.input.setText(event.text);
        // Moves the cursor to the end of the pushed text.
        binding.input.setSelection(binding.input.getText().length());
    }
}
