package app.codec;

/**
 * PREFER_ARGB_8888 is also the value of DEFAULT below.
 */
public enum DecodeFormat {
   PREFER_ARGB_8888,

   PREFER_RGB_565;

    /**
     * The default decode format.
     */
   public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
