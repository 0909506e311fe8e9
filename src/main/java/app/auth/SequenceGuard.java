/*
 * Keeps the highest accepted value and a counter under the instance lock. accept hands out
 * increasing counters only for positive candidates that do not go below that highest value.
 */
package app.auth;

public final class SequenceGuard {

    public long highest;
    public long counter;

    public SequenceGuard() {
        // Long.MIN_VALUE + 1
        highest = -9223372036854775807L;
        counter = -9223372036854775807L;
    }

    public synchronized boolean matches(long counter, long highest) {
        // True only when both fields equal the given pair.
        return counter == this.counter && highest == this.highest;
    }

    // Accepts only positive values not below the highest one seen; returns the next counter or -1.
    public synchronized long accept(long candidate) {
        // For example, with highest 10, a candidate of 7 returns -1, while 10 or 12 is accepted
        // and raises the counter by one.
        if (candidate <= 0 || candidate < highest) {
            return -1;
        }
        highest = Math.max(highest, candidate);
        return ++counter;
    }

    public SequenceGuard(long highest, long counter) {
        this.highest = highest;
        this.counter = counter;
    }

    /**
     * Both fields stay at the language default of 0.
     */
    public SequenceGuard(int ignored) {
    }
}
