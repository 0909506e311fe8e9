// Stand-in for androidx.core's ViewCompat.performReceiveContent for the app's own ContentInfoCompat: only the members the app calls.
package viewcompat;

import android.content.ClipData;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.view.ContentInfo;
import android.view.View;
import android.widget.TextView;

public final class ViewCompat {

    /**
     * Hands content to the view; the part it did not take comes back, null when it took all.
     * Below API 31 an editable TextView takes the clip's items as text at its selection.
     */
    public static L.ContentInfoCompat performReceiveContent(View view, L.ContentInfoCompat content) {
        ContentInfo platform = content.compat.getWrapped();
        if (Build.VERSION.SDK_INT >= 31 && platform != null) {
            ContentInfo rest = view.performReceiveContent(platform);
            return rest == null ? null : new L.ContentInfoCompat(new app.wrapper.Wrapper(rest));
        }
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Editable)) return content;
        TextView textView = (TextView) view;
        Editable text = (Editable) textView.getText();
        ClipData clip = content.compat.getClip();
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence item = clip.getItemAt(i).coerceToText(view.getContext());
            int start = Math.max(0, Selection.getSelectionStart(text));
            int end = Math.max(0, Selection.getSelectionEnd(text));
            text.replace(Math.min(start, end), Math.max(start, end), item);
        }
        return null;
    }
}
