/*
 * A named live configuration with boot, pass and activated flags; setActivated marks it by
 * comparing names.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

public class Live {

    public String name;
    public boolean boot;
    public boolean pass;
    public boolean activated;

    public String getName() {
        return TextUtils.isEmpty(this.name) ? "" : this.name;
    }

    public boolean isActivated() {
        return this.activated;
    }

    public void setActivated(Live item) {
        // Names are compared after null becomes "", so two unnamed entries count as a match.
        this.activated = item.getName().equals(getName());
    }

    @Override
    public String toString() {
        return getName();
    }
}
