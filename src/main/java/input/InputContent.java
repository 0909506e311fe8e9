// Stand-in for androidx.core's InputContentInfoCompat (R8 name input.InputContent): only the members the app calls.
package input;

public final class InputContent {
    public final Object impl;

    public InputContent(Object impl) {
        this.impl = impl;
    }
}
