package app.media.codec;

/**
 * A decoder: its name and the MIME type it decodes.
 */
public final class DecoderInfo {
    public final String name;
    public final String mimeType;

    public DecoderInfo(String name, String mimeType) {
        this.name = name;
        this.mimeType = mimeType;
    }

    /**
     * The format's MIME type, or its fallback, must be the decoder's. checkProfile is kept for
     * callers; profiles are not compared.
     */
    public boolean supportsFormat(media.TrackFormat format, boolean checkProfile) {
        return format.sampleMimeType == null || this.mimeType.equals(format.sampleMimeType) || this.mimeType.equals(DecoderUtil.alternativeMimeType(format));
    }
}
