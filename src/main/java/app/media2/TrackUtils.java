/*
 * Helpers for player subtitles and tracks. Language preferences are built as an ordered,
 * case-insensitively deduplicated list of canonical tags, explicit subtitle languages first and
 * locale-derived fallbacks after. That list is then pushed into the player's track selection
 * parameters. Other methods style the subtitle view from settings and preferences, map file
 * extensions and format codes to MIME types, and count or look up track groups.
 */
package app.media2;

import app.settings.AppSettings;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.accessibility.CaptioningManager;

import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;

import com.tornerix.android.tv.App;
import com.github.catvod.utils.Prefs;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import v0.ExoPlayer;
import v0.ExoPlayerImpl;
import com.google.common.collect.UnmodifiableListIterator;

public abstract class TrackUtils {
    public static volatile M3.b_2 cache = new M3.b_2();

    /**
     * Trims, turns underscores into hyphens and canonicalizes through Locale, e.g. zh_tw becomes
     * zh-TW. A tag that Locale turns into und keeps its normalized input instead. Case-insensitive
     * duplicates are dropped, so the first spelling added wins.
     */
    public static void addLanguage(LinkedHashSet<String> languages, String languageTag) {
        if (languageTag == null) {
            return;
        }
        String normalized = languageTag.trim().replace('_', '-');
        if (normalized.isEmpty()) {
            return;
        }
        String canonical = Locale.forLanguageTag(normalized).toLanguageTag();
        if (!canonical.isEmpty() && !"und".equalsIgnoreCase(canonical)) {
            normalized = canonical;
        }
        for (String existing : languages) {
            if (existing.equalsIgnoreCase(normalized)) {
                return;
            }
        }
        languages.add(normalized);
    }

    public static void setPreferredTextLanguages(ExoPlayerImpl player, List<String> languageTags) {
        if (player == null) {
            return;
        }
        List<String> languages = buildLanguagePreferences(languageTags, Locale.getDefault());
        DefaultTrackSelector.Parameters parameters = player.getTrackSelectionParametersInternal();
        DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
        // Flag 1 is C.SELECTION_FLAG_DEFAULT. Ignoring it lets language preference choose the text
        // track rather than the stream's default marking.
        builder.setIgnoredTextSelectionFlags(1);
        builder.setPreferredTextLanguages(languages.toArray(new String[0]));
        player.setTrackSelectionParametersInternal(builder.build());
    }

    /**
     * Earlier tags rank higher. For zh in HK or MO, Cantonese comes ahead of the regional and
     * traditional tags. TW puts zh-TW and zh-Hant first, and other zh locales prefer the region
     * tag, then cmn and zh. Other locales add the full tag, the language and its three-letter
     * code. e.g. zh_HK with no input gives yue, zh-HK, zh-Hant, zh, cmn.
     */
    public static ArrayList<String> buildLanguagePreferences(List<String> subtitleLanguages, Locale locale) {
        LinkedHashSet<String> languages = new LinkedHashSet<>();
        if (subtitleLanguages != null) {
            for (String language : subtitleLanguages) {
                addLanguage(languages, language);
            }
        }

        Locale currentLocale = locale != null ? locale : Locale.getDefault();
        String localeLanguage = currentLocale.getLanguage();
        String localeCountry = currentLocale.getCountry();
        if ("zh".equalsIgnoreCase(localeLanguage)) {
            if ("HK".equalsIgnoreCase(localeCountry) || "MO".equalsIgnoreCase(localeCountry)) {
                addLanguage(languages, "yue");
                addLanguage(languages, "zh-" + localeCountry.toUpperCase(Locale.US));
                addLanguage(languages, "zh-Hant");
                addLanguage(languages, "zh");
                addLanguage(languages, "cmn");
            } else if ("TW".equalsIgnoreCase(localeCountry)) {
                addLanguage(languages, "zh-TW");
                addLanguage(languages, "zh-Hant");
                addLanguage(languages, "zh");
                addLanguage(languages, "yue");
                addLanguage(languages, "cmn");
            } else {
                if (!localeCountry.isEmpty()) {
                    addLanguage(languages, "zh-" + localeCountry.toUpperCase(Locale.US));
                }
                addLanguage(languages, "cmn");
                addLanguage(languages, "zh");
                addLanguage(languages, "yue");
            }
        } else {
            addLanguage(languages, currentLocale.toLanguageTag());
            addLanguage(languages, localeLanguage);
            try {
                // getISO3Language throws when no three-letter code exists, and that code is then
                // skipped.
                addLanguage(languages, currentLocale.getISO3Language());
            } catch (java.util.MissingResourceException ignored) {
            }
        }
        return new ArrayList<>(languages);
    }

    public static void applySubtitleStyle(PlayerView view) {
        // Uses the system captioning style when enabled. Otherwise it uses white text with a black
        // outline on transparent backgrounds, and embedded styles apply only in that case.
        view.getSubtitleView().setStyle(AppSettings.isSystemCaptionStyle() ? CaptionStyleCompat.createFromCaptionStyle(((CaptioningManager) App.instance.getSystemService(Context.CAPTIONING_SERVICE)).getUserStyle()) : new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_OUTLINE, Color.BLACK, null));
        view.getSubtitleView().setApplyEmbeddedFontSizes(false);
        view.getSubtitleView().setApplyEmbeddedStyles(!AppSettings.isSystemCaptionStyle());
        // A stored 0 means unset, which leaves the view's default size or padding.
        if (Prefs.getFloat("subtitle_text_size", 0.0f) != 0.0f) view.getSubtitleView().setFractionalTextSize(Prefs.getFloat("subtitle_text_size", 0.0f));
        if (Prefs.getFloat("subtitle_bottom_padding", 0.0f) != 0.0f) view.getSubtitleView().setBottomPaddingFraction(Prefs.getFloat("subtitle_bottom_padding", 0.0f));
    }

    /**
     * Matches lowercase extensions only, and anything unmatched is treated as SubRip. A null or
     * empty path gives an empty string.
     */
    public static String getSubtitleMimeType(String path) {
        if (TextUtils.isEmpty(path)) return "";
        if (path.endsWith(".vtt")) return "text/vtt";
        if (path.endsWith(".ass") || path.endsWith(".ssa")) return "text/x-ssa";
        if (path.endsWith(".ttml") || path.endsWith(".xml") || path.endsWith(".dfxp")) return "application/ttml+xml";
        return "application/x-subrip";
    }

    /**
     * Returns the HLS MIME type for the three listed codes and null for all others.
     */
    public static String getHlsMimeType(int format) {
        if (format == 3003 || format == 3001 || format == 2000) return "application/x-mpegURL";
        return null;
    }

    /**
     * Sums selected tracks over every group of the given type, e.g. two audio groups with one
     * selected track each give 2.
     */
    public static int countSelectedTracks(Tracks tracks, int type) {
        int count = 0;
        UnmodifiableListIterator<Tracks.Group> groups = tracks.getGroups().listIterator(0);
        while (groups.hasNext()) {
            Tracks.Group group = groups.next();
            if (group.getMediaTrackGroup().type != type) continue;
            for (int i = 0; i < group.length; i++) {
                if (group.isTrackSelected(i)) count++;
            }
        }
        return count;
    }

    /**
     * player must be an ExoPlayerImpl because of the cast. rendererIndex indexes the current track
     * groups, and groupIndex indexes a track within the chosen group.
     */
    public static Tracks.Group findTrackGroup(ExoPlayer player, int rendererIndex, int groupIndex, int type) {
        if (player == null || rendererIndex < 0 || rendererIndex >= ((ExoPlayerImpl) player).getCurrentTracksInternal().getGroups().size()) return null;
        Tracks.Group group = ((ExoPlayerImpl) player).getCurrentTracksInternal().getGroups().get(rendererIndex);
        // -1 matches any track type. Out-of-range indices, or an index for which isTrackSupported
        // fails, give null.
        if (type != -1 && group.getType() != type) return null;
        return groupIndex >= 0 && groupIndex < group.length && group.isTrackSupported(groupIndex) ? group : null;
    }
}
