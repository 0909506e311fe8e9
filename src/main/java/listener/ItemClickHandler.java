package listener;

import com.tornerix.android.tv.bean.VodItem;
import com.tornerix.android.tv.ui.dialog.VipPackageDialog;

/** A picked grid item; kind 20: an episode of the package dialog is played on its screen. */
public final class ItemClickHandler {

    public final Object owner;
    public final int kind;

    public ItemClickHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void onItemClick(Object item) {
        VipPackageDialog dialog = (VipPackageDialog) this.owner;
        dialog.activity.play(dialog.activity.vod, (VodItem) item, false);
        dialog.dismiss();
    }
}
