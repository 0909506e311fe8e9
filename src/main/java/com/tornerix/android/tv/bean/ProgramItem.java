/*
 * One programme of a guide: its title, its start and end text, and their parsed times.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

public class ProgramItem {

    public String title;
    public String start;
    public String end;
    public long startTime;
    public long endTime;

    public String getTitle() {
        return TextUtils.isEmpty(this.title) ? "" : this.title;
    }

    public String getSubtitle() {
        if (TextUtils.isEmpty(this.start)) return "";
        // Example: start "20:00" and end "21:00" give "20:00 - 21:00"; without an end only the
        // start is shown; without a start the result is "" even if an end is set.
        return TextUtils.isEmpty(this.end) ? this.start : this.start + " - " + this.end;
    }

    @Override
    public String toString() {
        return getSubtitle() + " " + getTitle();
    }
}
