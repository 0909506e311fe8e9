package fragment;

/**
 * Work posted to run after the next layout pass. Kind 8 moves focus into a list dialog.
 */
public final class DeferredAction implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            default:
                ((databinding.DialogListBinding) ((popup.GridListDialog) this.target).binding).recycler.requestFocus();
        }
    }
}
