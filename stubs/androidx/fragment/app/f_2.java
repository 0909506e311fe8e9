// Stand-in for androidx.fragment's SpecialEffectsInfo (R8 name f_2): d() completes the effect and runs its completion.
package androidx.fragment.app;

public class f_2 {

    public final Runnable onComplete;
    public boolean completed;

    public f_2(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    /** completeSpecialEffect */
    public void d() {
        if (this.completed) return;
        this.completed = true;
        if (this.onComplete != null) this.onComplete.run();
    }
}
