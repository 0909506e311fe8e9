/*
 * Opens the selection dialogs on a Host activity that implements every listener and records each
 * callback as a string in results, so tests can compare the order of callbacks. The tests cover
 * SelectDialog, InputDialog with a preset, VipPackageDialog's range paging and key handling, and
 * four StateHolder list dialogs, each handing its pick back to Host.
 */
package com.tornerix.android.tv.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import app.core.StateHolder;
import app.media.codec.ProxyDispatcher;
import app.ui.binding.RecyclerBinding;

import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.Choice;
import com.tornerix.android.tv.bean.VodItem;
import com.tornerix.android.tv.ui.adapter.ItemAdapter;
import com.tornerix.android.tv.ui.adapter.TextAdapter;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.custom.CustomHorizontalGridView;
import com.tornerix.android.tv.ui.activity.SettingActivity;

import listener.ChoiceListener;
import listener.ItemListener;
import listener.OptionListener;
import listener.SelectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectDialogTest {

    /**
     * Extending SettingActivity lets Robolectric build the host, and implementing every listener
     * lets it serve as the callback for each dialog here.
     */
    public static class Host extends SettingActivity implements DialogCallback, ItemListener, OptionListener, SelectListener, ChoiceListener {
        final List<String> results = new ArrayList<>();

        public void onItemClick(Object item) {
            this.results.add("item " + item);
        }

        public void onOptionClick(int position) {
            this.results.add("option " + position);
        }

        public void onSelectClick(int position) {
            this.results.add("select " + position);
        }

        public List<Choice> getChoices() {
            // The second choice is built with true, the first with false.
            return List.of(new Choice("A", false), new Choice("B", true));
        }

        public void onChoiceClick(Choice choice) {
            this.results.add("choice " + choice.getName());
        }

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
        // The items and the selected row are set before the callback is attached and the list is
        // shown.
        dialog.adapter.selected = 1;
        dialog.attachCallback(host);
        Screen.idle();
        RecyclerView list = (RecyclerView) dialog.binding.tertiary;
        assertEquals(List.of("Auto", "Hard"), Screen.texts(list));
        // Clicking row 0 reports "picked 0"; clicking binding.secondary then reports "cancel" and
        // removes the dialog.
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
        dialog.listener = texts::add;
        dialog.show(host.getSupportFragmentManager(), null);
        Screen.idle();
        // The preset is stored under id 7, and the menu item below uses the same id, so
        // dispatching it puts that text in the field.
        PresetText.put(7, "https://127.0.0.1/a.json");
        MenuItem item = new PopupMenu(host, (android.view.View) dialog.binding.l).getMenu().add(0, 7, 0, "preset");
        new ProxyDispatcher(dialog, 0).onMenuItemClick(item);
        ((TextView) dialog.binding.m).performClick();
        Screen.idle();
        assertEquals(List.of("https://127.0.0.1/a.json"), texts);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void thePackageDialogJumpsByRangeAndPlaysAPickedEpisode() {
        org.robolectric.android.controller.ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoActivity video = screen.get();
        VipPackageDialog dialog = new VipPackageDialog();
        dialog.activity = video;
        dialog.packages = new ArrayList<>();
        // Forty-five episodes at twenty per range give three ranges: 1-20, 21-40 and 41-45.
        for (int i = 1; i <= 45; i++) {
            VodItem episode = new VodItem();
            episode.name = String.format("Episode %04d", i);
            dialog.packages.add(episode);
        }
        dialog.show(video.getSupportFragmentManager(), null);
        Screen.idle();
        CustomHorizontalGridView ranges = (CustomHorizontalGridView) dialog.binding.secondary;
        VerticalGridView grid = (VerticalGridView) dialog.binding.tertiary;
        assertEquals(List.of("1-20", "21-40", "41-45"), Screen.texts(ranges));
        assertEquals(4, dialog.packagePresenter.columns);
        // Selecting the third range moves the grid to position 40, the zero-based index of episode
        // 41.
        ranges.setSelectedPosition(2);
        Screen.idle();
        assertEquals(40, grid.getSelectedPosition());
        // Where no item lies below (41 to 43 of 45 in 4 columns), DPAD down stays in the grid.
        grid.setSelectedPosition(43);
        Screen.idle();
        View last = grid.findViewHolderForAdapterPosition(43).itemView;
        // true means the grid consumed the key, so focus did not leave it.
        assertTrue(last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        last.performClick();
        Screen.idle();
        // Clicking position 43 plays that exact episode object on the screen and closes the
        // dialog.
        assertSame(dialog.packages.get(43), video.item);
        assertFalse(dialog.isAdded());
        // Destroying the activity releases the video screen built for this test.
        screen.destroy();
    }

    /**
     * Idles, reads the rows' texts before the click, clicks the row at the given position and
     * idles again; it returns the texts seen before the pick.
     */
    static List<String> pick(StateHolder list, int position) {
        Screen.idle();
        RecyclerView rows = ((RecyclerBinding) list.primary).recyclerView;
        List<String> shown = Screen.texts(rows);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screen.idle();
        return shown;
    }

    @Test
    public void eachListDialogShowsItsRowsAndHandsThePickToItsScreen() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        StateHolder options = new StateHolder(host, 21);
        options.show();
        assertEquals(List.of("默认", "开启", "关闭"), pick(options, 1));
        // Picking a row closes this list dialog.
        assertFalse(((AlertDialog) options.quaternary).isShowing());
        StateHolder items = new StateHolder(host, 20);
        ((ItemAdapter) items.quaternary).items.add("jar");
        items.show();
        pick(items, 0);
        StateHolder select = new StateHolder(host, 25);
        ((TextAdapter) select.tertiary).items.addAll(List.of("x", "y"));
        select.show();
        assertEquals(List.of("x", "y"), pick(select, 1));
        StateHolder choices = new StateHolder(host, 22);
        choices.show();
        assertEquals(List.of("A", "B"), pick(choices, 0));
        // Each pick reaches Host through a different listener, and results keeps the order in
        // which the dialogs were used.
        assertEquals(List.of("option 1", "item jar", "select 1", "choice A"), host.results);
    }
}
