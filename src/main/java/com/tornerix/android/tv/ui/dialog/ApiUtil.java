/*
 * Base bottom-sheet fragment whose view is the root of the binding a subclass supplies. Once the
 * view exists, initView runs and then initEvent; both do nothing by default.
 */
package com.tornerix.android.tv.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the bottom-sheet dialogs: the subclass inflates its binding, then sets up its views and
 * listeners.
 */
public abstract class ApiUtil extends BottomSheetDialogFragment {

    public abstract ViewBinding getBinding(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public void initView() {
    }

    public void initEvent() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null binding from getBinding throws a NullPointerException here.
        return getBinding(inflater, container).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initEvent, so listeners wired in initEvent see views that are
        // already configured.
        initView();
        initEvent();
    }
}
