package com.tornerix.android.tv.bean;

import android.text.TextUtils;

public class VideoItem {

    public String id;
    public String name;
    public String pic;
    public String remarks;
    public String groupKey;

    public String getId() {
        return TextUtils.isEmpty(this.id) ? "" : this.id;
    }

    public String getName() {
        return TextUtils.isEmpty(this.name) ? "" : this.name;
    }

    public String getPic() {
        return TextUtils.isEmpty(this.pic) ? "" : this.pic;
    }

    public String getRemarks() {
        return TextUtils.isEmpty(this.remarks) ? "" : this.remarks;
    }

    public String getGroupKey() {
        return TextUtils.isEmpty(this.groupKey) ? "" : this.groupKey;
    }
}
