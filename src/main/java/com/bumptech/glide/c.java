package com.bumptech.glide;

/**
 * Merged class: the static helpers below, and an emoji metadata loader callback (emoji2's
 * EmojiCompat.MetadataRepoLoaderCallback).
 */
public abstract class c extends androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback {

    // The text of a YouTube text object: simpleText, or its runs joined.
    public static String textOf(com.google.gson.JsonObject text) {
        if (text == null) {
            return null;
        }
        if (text.has("simpleText")) {
            return text.get("simpleText").getAsString();
        }
        StringBuilder builder = new StringBuilder();
        if (text.has("runs")) {
            com.google.gson.JsonArray runs = text.getAsJsonArray("runs");
            for (int i = 0; i < runs.size(); i++) {
                builder.append(runs.get(i).getAsJsonObject().get("text").getAsString());
            }
        }
        return builder.toString();
    }

    /** The spider jar spec of a site's jar address, null when it names none. */
    public static app.core.JarSource jarSource(String api) {
        return app.core.JarSource.parse(api);
    }
}
