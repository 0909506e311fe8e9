// Stand-in for androidx.fragment's DefaultSpecialEffectsController.SpecialEffectsInfo: completeSpecialEffect() completes the effect and runs its completion.
package androidx.fragment.app;

public class SpecialEffectsInfo {

    public final Runnable onComplete;
    public boolean completed;

    public SpecialEffectsInfo(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    public void completeSpecialEffect() {
        if (this.completed) return;
        this.completed = true;
        if (this.onComplete != null) this.onComplete.run();
    }
}
