// Stands in for androidx.core:core-ktx's ViewKt (not served here): the members RecyclerView's pooling container calls.
package androidx.core.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class ViewKt {

    private ViewKt() {
    }

    // The view and every view below it, depth first.
    public static Sequence<View> getAllViews(View view) {
        List<View> views = new ArrayList<>();
        collect(view, views);
        return SequencesKt.asSequence(views.iterator());
    }

    // The parents of the view, nearest first.
    public static Sequence<ViewParent> getAncestors(View view) {
        List<ViewParent> parents = new ArrayList<>();
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) parents.add(parent);
        return SequencesKt.asSequence(parents.iterator());
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
