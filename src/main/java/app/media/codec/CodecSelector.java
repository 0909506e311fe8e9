/*
 * Describes how codecs are listed by index, limited in instance count, enabled, and checked by
 * name or by format.
 */
package app.media.codec;

import android.media.MediaCodecInfo;

public interface CodecSelector {

  boolean canUseCodec(String codecName, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

  MediaCodecInfo getCodecInfo(int index);

  int getMaxInstances();

  boolean isEnabled();

  boolean isFormatSupported(String mimeType, MediaCodecInfo.CodecCapabilities capabilities);
}
