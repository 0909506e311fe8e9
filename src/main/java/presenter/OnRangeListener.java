package presenter;

import android.widget.TextView;

/** The owner of a range row (RangePresenter): told of a picked range label. */
public interface OnRangeListener {

    void onItemClick(TextView textView);

    void onRefresh();

    void onReset();
}
