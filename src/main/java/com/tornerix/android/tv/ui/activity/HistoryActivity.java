package com.tornerix.android.tv.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import base.BaseActivity;

import com.tornerix.android.tv.ui.adapter.HistoryAdapter;

public class HistoryActivity extends BaseActivity {

    public final HistoryAdapter adapter = new HistoryAdapter();
    private RecyclerView recycler;

    @Override
    protected ViewBinding getBinding() {
        if (this.recycler == null) this.recycler = new RecyclerView(this);
        RecyclerView root = this.recycler;
        return () -> root;
    }

    @Override
    protected void initView() {
        this.recycler.setLayoutManager(new LinearLayoutManager(this));
        this.recycler.setAdapter(this.adapter);
    }
}
