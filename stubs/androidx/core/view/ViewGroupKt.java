// Stands in for androidx.core:core-ktx's ViewGroupKt (not served here): the member RecyclerView's pooling container calls.
package androidx.core.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class ViewGroupKt {

    private ViewGroupKt() {
    }

    // The direct children of the group.
    public static Sequence<View> getChildren(ViewGroup group) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) children.add(group.getChildAt(i));
        return SequencesKt.asSequence(children.iterator());
    }
}
