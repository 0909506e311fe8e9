/*
 * A local file described by its path and display name, which can also give its file URI.
 */
package com.tornerix.android.tv.bean;

import android.net.Uri;

import java.io.File;

public class MediaFile {

    public final String path;
    public final String name;

    public MediaFile(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public static MediaFile fromPath(String path) {
        // The name is the last path segment, so "/sdcard/a/b.mp4" gives "b.mp4".
        return new MediaFile(path, new File(path).getName());
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }

    public String getUri() {
        return Uri.fromFile(new File(this.path)).toString();
    }
}
