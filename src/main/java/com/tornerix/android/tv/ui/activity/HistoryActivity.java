/*
 * Lists the current config's watch history and opens a chosen entry in VideoActivity. getBinding
 * builds the layout once, a clear button above a RecyclerView. onResume reloads the rows every
 * time the screen returns, so coming back from a video shows the updated records. Clearing goes
 * through a confirm dialog whose positive button is SwitchClickListener kind 3.
 */
package com.tornerix.android.tv.ui.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.auth.SwitchClickListener;
import app.task.SiteConfig;

import base.BaseActivity;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.bean.HistoryRecord;
import com.tornerix.android.tv.ui.adapter.HistoryAdapter;

public class HistoryActivity extends BaseActivity {

    public final HistoryAdapter adapter = new HistoryAdapter();
    private LinearLayout root;
    private TextView clear;
    private RecyclerView recycler;

    @Override
    protected ViewBinding getBinding() {
        // The views are built on the first call only. initView uses clear and recycler, so
        // getBinding must have run before it.
        if (this.root == null) {
            this.root = new LinearLayout(this);
            this.root.setOrientation(LinearLayout.VERTICAL);
            this.root.addView(this.clear = new TextView(this));
            this.root.addView(this.recycler = new RecyclerView(this));
        }
        LinearLayout view = this.root;
        // ViewBinding only asks for getRoot, so a lambda over the built root is enough.
        return () -> view;
    }

    @Override
    protected void initView() {
        this.clear.setText(R.string.history_clear);
        this.clear.setFocusable(true);
        this.recycler.setLayoutManager(new LinearLayoutManager(this));
        this.recycler.setAdapter(this.adapter);
    }

    // A row opens its video as the keep screen does; clearing asks first (SwitchClickListener kind 3).
    @Override
    protected void initEvent() {
        this.adapter.listener = item -> open((HistoryRecord) item);
        this.clear.setOnClickListener(view -> new AlertDialog.Builder(this).setTitle(R.string.history_clear).setPositiveButton(R.string.dialog_confirm, new SwitchClickListener(this, 3)).setNegativeButton(R.string.dialog_cancel, null).show());
    }

    private void open(HistoryRecord item) {
        // The record's key picks the site and its id picks the video. The stored name and picture
        // are passed along for the video screen.
        VideoActivity.start(this, item.getKey(), item.getId(), item.vodName, item.vodPic);
    }

    // The current config's videos, the latest first, as they stand when the screen shows.
    @Override
    protected void onResume() {
        super.onResume();
        this.adapter.replaceAll(HistoryRecord.getAll(SiteConfig.currentId()));
    }
}
