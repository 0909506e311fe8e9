/*
 * A subtitle track, turned into a Media3 SubtitleConfiguration.
 */
package com.tornerix.android.tv.bean;

import android.net.Uri;

import androidx.media3.common.MediaItem;

public class Sub {

    public String url;
    public String name;
    public String lang;
    public String format;

    public MediaItem.SubtitleConfiguration toConfig() {
        // url is parsed as a Uri, name becomes the label and format the MIME type.
        return new MediaItem.SubtitleConfiguration.Builder(Uri.parse(this.url)).setLabel(this.name).setLanguage(this.lang).setMimeType(this.format).build();
    }
}
