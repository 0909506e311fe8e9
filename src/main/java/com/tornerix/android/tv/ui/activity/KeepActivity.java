/*
 * Shows the kept videos as focusable text rows. A click first reloads the VOD config the video was
 * kept under, then opens the video through ChainedCallback mode 4. The rows are built once in
 * initView from KeepRecord.getAll, and items holds the records in the same order as the rows.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.auth.ChainedCallback;
import app.task.VodConfig;

import base.BaseActivity;

import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.bean.KeepRecord;
import com.tornerix.android.tv.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public class KeepActivity extends BaseActivity {

    public final List<KeepRecord> items = new ArrayList<>();
    private LinearLayout root;

    @Override
    protected ViewBinding getBinding() {
        if (this.root == null) {
            this.root = new LinearLayout(this);
            this.root.setOrientation(LinearLayout.VERTICAL);
        }
        LinearLayout view = this.root;
        return () -> view;
    }

    // The kept videos, the latest first; each opens its video.
    @Override
    protected void initView() {
        for (KeepRecord item : KeepRecord.getAll()) {
            this.items.add(item);
            TextView row = new TextView(this);
            // Each row reads as the video name, two spaces, then the site name.
            row.setText(item.getName() + "  " + item.getSiteName());
            row.setFocusable(true);
            row.setOnClickListener(view -> onItemClick(item));
            this.root.addView(row);
        }
    }

    // The VOD config the item was kept under is loaded first (ChainedCallback mode 4 then opens the video).
    public void onItemClick(KeepRecord item) {
        // cid is the config id stored with the record. If that config no longer exists, the
        // current config is used instead, so the click always loads a config before opening.
        ConfigBean config = AppDatabase.get().getConfigDao().findById(item.cid);
        if (config == null) config = ConfigBean.current();
        VodConfig.loadNew(config, new ChainedCallback(item, this, 4));
    }
}
