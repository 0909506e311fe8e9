package recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.net.QrCodeEncoder;

/**
 * Even spacing between the items of a list or grid with spanCount columns: dp between columns
 * and between rows, none on the outer edges.
 */
public final class SpaceDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int space;

    public SpaceDecoration(int spanCount, int dp) {
        this.spanCount = spanCount;
        this.space = QrCodeEncoder.dp(dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        int column = position % this.spanCount;
        outRect.left = column * this.space / this.spanCount;
        outRect.right = this.space - (column + 1) * this.space / this.spanCount;
        if (position >= this.spanCount) outRect.top = this.space;
    }
}
