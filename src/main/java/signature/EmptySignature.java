package signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A signature that does not impact the cache key, can be used with data that does not need to be
 * invalidated.
 */
public final class EmptySignature implements Key {
  /**
   * Shared single instance; the class holds no state, so one object serves every caller.
   */
  public static final EmptySignature instance = new EmptySignature();

  @Override
  public String toString() {
    return "EmptySignature";
  }

  /**
   * Writes no bytes, so adding this signature never changes the digest or the cache key.
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }
}
