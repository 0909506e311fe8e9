package com.tornerix.android.tv.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.codec.ProxyDispatcher;

import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectDialogTest {

    public static class Host extends SettingActivity implements DialogCallback {
        final List<String> results = new ArrayList<>();

        @Override
        public void onResult(Integer index) {
            this.results.add("picked " + index);
        }

        @Override
        public void onCancel() {
            this.results.add("cancel");
        }
    }

    @Test
    public void thePickedOptionReachesTheScreenAndCloseCancels() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SelectDialog dialog = new SelectDialog();
        dialog.adapter.items.add("Auto");
        dialog.adapter.items.add("Hard");
        dialog.adapter.selected = 1;
        dialog.attachCallback(host);
        Screen.idle();
        RecyclerView list = (RecyclerView) dialog.binding.tertiary;
        assertEquals(List.of("Auto", "Hard"), Screen.texts(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((android.view.View) dialog.binding.secondary).performClick();
        Screen.idle();
        assertEquals(List.of("picked 0", "cancel"), host.results);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void anInputPresetFillsTheFieldAndConfirmHandsTheTextOn() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        InputDialog dialog = new InputDialog();
        List<String> texts = new ArrayList<>();
        dialog.prefs = texts::add;
        dialog.show(host.getSupportFragmentManager(), null);
        Screen.idle();
        PresetText.put(7, "https://127.0.0.1/a.json");
        MenuItem item = new PopupMenu(host, (android.view.View) dialog.binding.l).getMenu().add(0, 7, 0, "preset");
        new ProxyDispatcher(dialog, 0).onMenuItemClick(item);
        ((TextView) dialog.binding.m).performClick();
        Screen.idle();
        assertEquals(List.of("https://127.0.0.1/a.json"), texts);
        assertFalse(dialog.isAdded());
    }
}
