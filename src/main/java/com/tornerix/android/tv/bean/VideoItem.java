/*
 * A list item that Gson reads from spider JSON, with getters that turn missing strings into "" and
 * a tag check that marks folders.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class VideoItem {

    // A spider's list item (CatVod JSON)
    @SerializedName(value = "vod_id", alternate = "id")
    public String id;
    /**
     * alternate lets Gson also accept the short key, so both "vod_name" and "name" fill this
     * field.
     */
    @SerializedName(value = "vod_name", alternate = "name")
    public String name;
    @SerializedName(value = "vod_pic", alternate = "pic")
    public String pic;
    @SerializedName(value = "vod_remarks", alternate = "remarks")
    public String remarks;
    /**
     * Read only from "vod_tag"; there is no short alternate.
     */
    @SerializedName("vod_tag")
    public String tag;
    /**
     * Has no annotation, so Gson reads it from a "groupKey" key.
     */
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

    // A folder item opens more items of the site instead of a video.
    public boolean isFolder() {
        // Exact, case-sensitive match; a null tag is never a folder.
        return "folder".equals(this.tag);
    }

    public String getGroupKey() {
        return TextUtils.isEmpty(this.groupKey) ? "" : this.groupKey;
    }
}
