/*
 * Option-list dialog fragment. getBinding inflates dialog_select and keeps the close icon and the
 * recycler view in a MediaParser binding. initView fills the list from the OptionAdapter and hides
 * it when empty, and initEvent wires the close icon. attachCallback dismisses other ApiUtil
 * fragments on the activity, shows this one and keeps the activity as its DialogCallback.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;
import app.youtube.parser.MediaParser;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.List;

import base.BaseActivity;
import recycler.SpaceDecoration;
import app.net.QrCodeEncoder;
import app.ui.DialogTask;
import app.widget.ClickHandler;
import com.tornerix.android.tv.ui.adapter.OptionAdapter;

public class SelectDialog extends ApiUtil {

    /**
     * Created in the constructor with this dialog, so the adapter exists before initView attaches
     * it to the list.
     */
    public final OptionAdapter adapter;
    public MediaParser binding;
    public DialogCallback callback;

    public SelectDialog() {
        this.adapter = new OptionAdapter(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Width comes from QrCodeEncoder.dp(320), and -1 (MATCH_PARENT) makes the height fill the
        // window.
        this.getDialog().getWindow().setLayout(QrCodeEncoder.dp(320), -1);
    }

    @Override
    public final ViewBinding getBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.dialog_select, viewGroup, false);
        // id holds the view currently looked up, so the exception names the first missing view. The
        // title is only checked, not kept in the binding.
        int id = R.id.dialogClose;
        ImageView close = (ImageView) ViewBindings.findChildViewById(root, R.id.dialogClose);
        if (close != null) {
            id = R.id.recyclerView;
            CustomRecyclerView list = (CustomRecyclerView) ViewBindings.findChildViewById(root, R.id.recyclerView);
            if (list != null) {
                id = R.id.dialogTitle;
                TextView title = (TextView) ViewBindings.findChildViewById(root, R.id.dialogTitle);
                if (title != null) {
                    // Only the root, close icon and list are kept; binding.secondary is the close
                    // icon and binding.tertiary is the list.
                    binding = new MediaParser((LinearLayout) root, close, list, 9);
                    return binding;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Needs binding from getBinding; a ClickHandler is placed on the close icon.
     */
    @Override
    public final void initEvent() {
        ((ImageView) binding.secondary).setOnClickListener(new ClickHandler(this, 15));
    }

    /**
     * Sets up the list with fixed size, the adapter and spacing, and posts a DialogTask so it runs
     * on the UI thread after this method returns. The list is hidden when the adapter has no items
     * at this point; its visibility is not updated again here.
     */
    @Override
    public final void initView() {
        ((CustomRecyclerView) binding.tertiary).setHasFixedSize(true);
        ((CustomRecyclerView) binding.tertiary).setAdapter(this.adapter);
        ((CustomRecyclerView) binding.tertiary).addDecoration(new SpaceDecoration(1, 16));
        ((CustomRecyclerView) binding.tertiary).post(new DialogTask(this, 17));
        ((CustomRecyclerView) binding.tertiary).setVisibility(this.adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Closes any open sheet dialog first, then shows this dialog on the owner's fragment manager.
     * The owner must implement DialogCallback, or the cast throws ClassCastException.
     */
    public final void attachCallback(BaseActivity owner) {
        for (Fragment fragment : (List<Fragment>) owner.getSupportFragmentManager().getFragments()) {
            // Every ApiUtil fragment is dismissed, so another SelectDialog or InputDialog open on
            // the activity closes too.
            if (fragment instanceof ApiUtil) ((ApiUtil) fragment).dismiss();
        }
        show(owner.getSupportFragmentManager(), null);
        // show only schedules the fragment transaction, so the callback is set before that
        // transaction runs.
        this.callback = (DialogCallback) owner;
    }
}
