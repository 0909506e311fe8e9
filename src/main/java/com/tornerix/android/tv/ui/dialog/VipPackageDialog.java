/*
 * Bottom sheet showing the packages list as a grid of VodItem entries under a row of range tabs.
 * getBinding inflates the layout and keeps it in binding, and initEvent attaches a
 * GridSelectionListener to each grid. initView sizes the grid from the longest name, splits the
 * list into tab ranges and fills both adapters, so packages must be set first. A DelayedTask is
 * posted one second after setup.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.youtube.parser.MediaParser;
import app.core.StateHolder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import listener.ItemClickHandler;
import presenter.ItemPresenter;
import presenter.OnRangeListener;
import presenter.RangePresenter;
import task.DelayedTask;
import app.net.QrCodeEncoder;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.bean.VodItem;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.custom.CustomHorizontalGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet showing packages as Episode objects in a grid, with a row of range tabs above it.
 * packages must be set before initView runs.
 */
public class VipPackageDialog extends ApiUtil implements OnRangeListener {

    /**
     * Holds the root layout in primary, the range tabs in secondary and the package grid in
     * tertiary.
     */
    public MediaParser binding;
    public ItemPresenter packagePresenter;
    public StateHolder packageAdapter;
    public RangePresenter rangePresenter;
    public StateHolder rangeAdapter;
    public VideoActivity activity;
    /**
     * Number of packages covered by one range tab: 20, 40 or 100 depending on list size.
     */
    public int rangeSize;

    /**
     * Raw VodItem list; initView stamps each entry with its position via setIndex.
     */
    public List packages;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Lets the key listener dismiss the sheet on the menu key.
        dialog.setOnKeyListener(new DialogKeyListener(this));
        return dialog;
    }

    @Override
    public final ViewBinding getBinding(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.dialog_package, viewGroup, false);
        // missingId tracks which lookup failed so the exception names the absent view:
        // packageRange until it is found, then packageGrid.
        int missingId = R.id.packageRange;
        CustomHorizontalGridView rangeGrid = (CustomHorizontalGridView) ViewBindings.findChildViewById(view, R.id.packageRange);
        if (rangeGrid != null) {
            missingId = R.id.packageGrid;
            VerticalGridView itemGrid = (VerticalGridView) ViewBindings.findChildViewById(view, R.id.packageGrid);
            if (itemGrid != null) {
                // Stored as well as returned, because initEvent and initView read the grids from
                // this field.
                return this.binding = new MediaParser((LinearLayout) view, rangeGrid, itemGrid, 8);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onItemClick(TextView textView) {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void initEvent() {
        ((CustomHorizontalGridView) this.binding.secondary).setOnChildViewHolderSelectedListener(new GridSelectionListener(this, 0));
        ((VerticalGridView) this.binding.tertiary).setOnChildViewHolderSelectedListener(new GridSelectionListener(this, 1));
    }

    @Override
    public final void initView() {
        CustomHorizontalGridView horizontalGrid = (CustomHorizontalGridView) this.binding.secondary;
        horizontalGrid.setHorizontalSpacing(QrCodeEncoder.dp(8));
        ((CustomHorizontalGridView) this.binding.secondary).setRowHeight(-2);
        this.rangeAdapter = new StateHolder(this.rangePresenter = new RangePresenter(this));
        ((CustomHorizontalGridView) this.binding.secondary).setAdapter(new androidx.leanback.widget.A_2(this.rangeAdapter));
        ((VerticalGridView) this.binding.tertiary).setVerticalSpacing(QrCodeEncoder.dp(8));
        ((VerticalGridView) this.binding.tertiary).setHorizontalSpacing(QrCodeEncoder.dp(8));
        StateHolder adapter = new StateHolder(this.packagePresenter = new ItemPresenter(new ItemClickHandler(this, 20)));
        this.packageAdapter = adapter;
        ((VerticalGridView) this.binding.tertiary).setAdapter(new androidx.leanback.widget.A_2(adapter));
        // packages must be non-null here; an empty list hides the package grid.
        List packages = this.packages;
        ((VerticalGridView) this.binding.tertiary).setVisibility(packages.isEmpty() ? View.GONE : View.VISIBLE);
        // Focus moves up from a package to the tabs, and down from the tabs to the packages.
        this.packagePresenter.nextFocusUpId = ((CustomHorizontalGridView) this.binding.secondary).getId();
        this.rangePresenter.nextFocusDownId = ((VerticalGridView) this.binding.tertiary).getId();
        int size = packages.size();
        int maxDescriptionLength = 0;
        // The longest name length drives the column count; a null name counts as zero.
        if (!packages.isEmpty()) {
            maxDescriptionLength = ((VodItem) packages.get(0)).getName() == null ? 0 : ((VodItem) packages.get(0)).getName().length();
        }
        for (int i = 0; i < size; i++) {
            ((VodItem) packages.get(i)).setIndex(i);
            int descriptionLength = ((VodItem) packages.get(i)).getName() == null ? 0 : ((VodItem) packages.get(i)).getName().length();
            if (descriptionLength > maxDescriptionLength) {
                maxDescriptionLength = descriptionLength;
            }
        }
        // Longer names get fewer columns: a longest name of 12 characters gives 4 columns, and one
        // of 3 characters gives 10.
        int columns = maxDescriptionLength > 30 ? 2 : maxDescriptionLength > 15 ? 3 : maxDescriptionLength > 10 ? 4 : maxDescriptionLength > 6 ? 6 : maxDescriptionLength > 4 ? 8 : 10;
        // Rows round up, so 25 packages in 4 columns make 7 rows.
        int rows = (int) Math.ceil((double) size / (double) columns);
        // Usable width is the screen width minus 48dp. Each column gets an equal share after the
        // 8dp gaps between columns are removed.
        int width = QrCodeEncoder.getDisplayMetrics().widthPixels - QrCodeEncoder.dp(48);
        ((VerticalGridView) this.binding.tertiary).setNumColumns(columns);
        ((VerticalGridView) this.binding.tertiary).setColumnWidth((width - (QrCodeEncoder.dp(8) * (columns - 1))) / columns);
        ((VerticalGridView) this.binding.tertiary).setWindowAlignmentOffsetPercent(10.0f);
        ViewGroup.LayoutParams layoutParams = ((LinearLayout) this.binding.primary).getLayoutParams();
        int heightPixels = QrCodeEncoder.getDisplayMetrics().heightPixels;
        // Sheet height follows the row count: more than 6 rows take three quarters of the screen
        // height, 3 to 6 take half, and 1 or 2 take a third. Zero rows keep the full height.
        layoutParams.height = rows > 6 ? QrCodeEncoder.getDisplayMetrics().heightPixels * 3 / 4 : rows > 2 ? QrCodeEncoder.getDisplayMetrics().heightPixels / 2 : rows > 0 ? QrCodeEncoder.getDisplayMetrics().heightPixels / 3 : heightPixels;
        ((LinearLayout) this.binding.primary).setLayoutParams(layoutParams);
        this.packagePresenter.columns = columns;
        this.packagePresenter.rows = rows;
        ArrayList rangeList = new ArrayList();
        // More than 200 packages use tabs of 100, 101 to 200 use tabs of 40, and fewer use tabs of
        // 20; the tab row shows only when there is more than one package.
        this.rangeSize = size > 200 ? 100 : size > 100 ? 40 : 20;
        int visibility = size > 1 ? View.VISIBLE : View.GONE;
        ((CustomHorizontalGridView) this.binding.secondary).setVisibility(visibility);
        for (int start = 0; start < size; start += this.rangeSize) {
            // Labels are 1-based, and the last one is clipped to the list size, so 45 packages
            // with rangeSize 20 give "1-20", "21-40" and "41-45".
            rangeList.add((start + 1) + "-" + Math.min(this.rangeSize + start, size));
        }
        this.rangeAdapter.setItems(rangeList);
        // Columns and rows were already stored on the presenter, so items bind with the final grid
        // shape.
        packageAdapter.setItems(packages);
        ((VerticalGridView) this.binding.tertiary).postDelayed(new DelayedTask(this, 11), 1000L);
    }
}
