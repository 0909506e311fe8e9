package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgramInfo {

    public String key;
    public String title;
    public List<ProgramItem> list;
    public int maxWidth;

    public String getSiteKey() {
        return TextUtils.isEmpty(this.key) ? "" : this.key;
    }

    public String getTitle() {
        return TextUtils.isEmpty(this.title) ? "" : this.title;
    }

    public List<ProgramItem> getItems() {
        return this.list == null ? this.list = new ArrayList<>() : this.list;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
