/*
 * An activity whose whole view is an empty FrameLayout; each getBinding call builds a new one and
 * returns it through a lambda ViewBinding.
 */
package com.tornerix.android.tv.ui.activity;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import base.BaseActivity;

public class VodActivity extends BaseActivity {

    public boolean busy;

    @Override
    protected ViewBinding getBinding() {
        FrameLayout root = new FrameLayout(this);
        return () -> root;
    }
}
