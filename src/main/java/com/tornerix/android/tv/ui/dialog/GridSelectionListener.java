/*
 * Selection hooks for the package dialog's two grids, chosen by mode. Mode 0 watches the range
 * tabs and jumps the package grid to the first item of the selected range. Other modes watch the
 * package grid and give qualifying items a LastRowKeyListener.
 */
package com.tornerix.android.tv.ui.dialog;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import common.LastRowKeyListener;

public final class GridSelectionListener extends androidx.leanback.widget.OnChildViewHolderSelectedListener {
    public final VipPackageDialog owner;
    public final int mode;

    public GridSelectionListener(VipPackageDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position, int subposition) {
        switch (mode) {
            case 0: {
                int packageCount = ((ArrayList) owner.packageAdapter.tertiary).size();
                int rangeSize = owner.rangeSize;
                // No jump is needed when all packages fit in one range; otherwise tab 2 with
                // rangeSize 20 selects item 40.
                if (packageCount > rangeSize) {
                    VerticalGridView packageGrid = (VerticalGridView) owner.binding.tertiary;
                    packageGrid.setSelectedPosition(position * rangeSize);
                }
                return;
            }
            default: {
                VerticalGridView packageGrid = (VerticalGridView) owner.binding.tertiary;
                int itemCount = packageGrid.getAdapter().getItemCount();
                // An empty grid is skipped, which also keeps the modulo checks below meaningful.
                if (itemCount <= 0) {
                    return;
                }
                int columns = owner.packagePresenter.columns;
                // Matches items with no item directly below them, in a column the last row doesn't
                // reach. When the last row is full, that is every last-row item. With 10 items in
                // 4 columns, positions 6 and 7 match but 8 and 9 do not.
                if (position + columns >= itemCount && position % columns + 1 > itemCount % columns) {
                    viewHolder.itemView.setOnKeyListener(new LastRowKeyListener(itemCount, 1, owner));
                }
            }
        }
    }
}
