package captions;

import java.util.regex.Pattern;

/**
 * A caption track of a video.
 */
public final class Caption {
    // Query parameters that pin a format or translation; removed to get the plain track URL.
    public static final Pattern URL_PARAM_PATTERN = Pattern.compile("&(fmt|tlang)=[^&]*");
    public static final Pattern URL_SUFFIX_PATTERN = Pattern.compile("&+$");
}
