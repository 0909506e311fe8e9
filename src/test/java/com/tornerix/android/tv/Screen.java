package com.tornerix.android.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.server.Server;

import authserver.AuthServer;
import authserver.DiscoveryPage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: starts the launcher of the manifest and reads what a screen shows. */
public final class Screen {

    private Screen() {
    }

    public static Activity launch() throws Exception {
        AuthServer.start();
        DiscoveryPage.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Clicks a control as a user does: it must be shown at that moment. */
    public static void click(View control) {
        if (!control.isShown()) throw new AssertionError("not shown: " + control);
        control.performClick();
    }

    /** Makes the built-in auth host unreachable; the discovery page publishes the server's mirror host instead, whose base URL this returns. */
    public static String builtInHostGone() throws Exception {
        DiscoveryPage.start();
        String mirror = AuthServer.baseUrl.replace("//auth.", "//mirror.");
        DiscoveryPage.publish(mirror);
        System.setProperty("hsjtv.base_url", "https://gone.tornerix.test/api.php/vodapp");
        return mirror;
    }

    /** Runs the main looper until the condition holds (background work posts back to it), at most 15 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, 15000L);
    }

    /** Runs the main looper until the condition holds, at most the given milliseconds. */
    public static void await(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20L);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the menu key on the home screen; returns the dialog shown last (the home menu). */
    public static Dialog pressMenu(Activity home) {
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the row at the position of the dialog's list, laid out first. */
    public static void clickRow(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Posts the form to this device's local server as a phone's push does; returns the response code. */
    public static int push(String form) throws IOException {
        return post("http://127.0.0.1:" + Server.instance.port + "/", form);
    }

    /** Posts the form to the address (a push page, the local server's /cast) as a phone does; returns the response code. */
    public static int post(String address, String form) throws IOException {
        HttpURLConnection push = (HttpURLConnection) new URL(address).openConnection();
        push.setDoOutput(true);
        try (OutputStream out = push.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return push.getResponseCode();
    }

    /** The views of a window of the given type, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, out);
        return out;
    }

    /** The shown button of the dialog whose text starts so. */
    public static TextView button(Dialog dialog, String prefix) {
        for (TextView view : all(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (!(view instanceof EditText) && view.isShown() && view.getText().toString().startsWith(prefix)) return view;
        }
        throw new AssertionError("no " + prefix);
    }

    /** The visible texts of a window, in layout order; images as [image], empty fields as their hint. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        if (activity.getActionBar() == null && activity instanceof androidx.appcompat.app.AppCompatActivity) {
            androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing() && bar.getTitle() != null) out.add(bar.getTitle().toString());
        }
        collect(activity.findViewById(android.R.id.content), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            CharSequence hint = ((EditText) view).getHint();
            out.add("[" + (hint == null ? "" : hint) + "]");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.add("[image]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
