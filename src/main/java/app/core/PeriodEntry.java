package app.core;

/**
 * A window index with the media period its events belong to.
 */
public class PeriodEntry {

    public final int index;
    public final Object periodId;

    public PeriodEntry(int index, Object periodId) {
        this.index = index;
        this.periodId = periodId;
    }
}
