package app.media.codec;

/**
 * Codec MIME fallbacks: a stream type that a decoder for a more common type can also play.
 */
public final class DecoderUtil {

    /**
     * E-AC-3 JOC plays on an E-AC-3 decoder. Dolby Vision plays on the decoder of its base layer,
     * read from the profile in codecs: 4 and 8 (dvhe) give H.265, 9 (dvav) H.264, 10 (dav1) AV1.
     * Everything else has no fallback (null).
     */
    public static String alternativeMimeType(media.TrackFormat format) {
        if ("audio/eac3-joc".equals(format.sampleMimeType)) {
            return "audio/eac3";
        }
        if ("video/dolby-vision".equals(format.sampleMimeType) && format.codecs != null) {
            String[] parts = format.codecs.trim().split("\\.");
            if (parts.length < 2) {
                return null;
            }
            int profile;
            try {
                profile = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                return null;
            }
            switch (profile) {
                case 4:
                case 8:
                    return "video/hevc";
                case 9:
                    return "video/avc";
                case 10:
                    return "video/av01";
                default:
                    return null;
            }
        }
        return null;
    }
}
