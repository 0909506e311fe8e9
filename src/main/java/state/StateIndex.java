package state;

public final class StateIndex {

    // Order states are numbered from 1; the shown texts from 0.
    public static int ordinal(int state) {
        return state - 1;
    }
}
