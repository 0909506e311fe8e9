/*
 * Immutable key made of a MIME type plus secure and tunneling flags. Equality compares all three
 * fields, and the MIME type may be null because it is compared with TextUtils.equals.
 */
package app.media.codec;

import android.text.TextUtils;

public final class CodecKey {

  public final String mimeType;
  public final boolean secure;
  public final boolean tunneling;

  public CodecKey(String mimeType, boolean secure, boolean tunneling) {
    this.mimeType = mimeType;
    this.secure = secure;
    this.tunneling = tunneling;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Exact class comparison; a subclass instance could never be equal, though the class is final
    // anyway.
    if (obj != null && obj.getClass() == CodecKey.class) {
      CodecKey other = (CodecKey) obj;
      return TextUtils.equals(this.mimeType, other.mimeType)
          && this.secure == other.secure
          && this.tunneling == other.tunneling;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each flag adds 1231 or 1237, the Boolean.hashCode constants, so keys that are equal always
    // hash equally.
    return (common.CommonUtil.mixHash(31, 31, this.mimeType) + (this.secure ? 1231 : 1237)) * 31
        + (this.tunneling ? 1231 : 1237);
  }
}
