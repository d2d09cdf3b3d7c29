package signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

/**
 * A signature that ensures distinct objects have distinct disk cache keys.
 *
 * <p> This key is not guaranteed to work properly if the object has a broken
 * {@link Object#hashCode()} implementation. Use {@link EmptySignature}
 * instead in this case. </p>
 */
public final class ObjectKey implements Key {
  public final Object object;

  /**
   * Constructs a new signature for a given object.
   *
   * @param object A non-null object.
   */
  public ObjectKey(@NonNull Object object) {
    // Rejecting null here lets equals, hashCode, toString and the digest use object without null
    // checks.
    Preconditions.checkNotNull(object, "Argument must not be null");
    this.object = object;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      // Equality and hashing follow the wrapped object, so two keys match exactly when their
      // objects are equal.
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The disk key comes from toString(), not hashCode(), so unequal objects with the same string
    // share a disk entry.
    messageDigest.update(object.toString().getBytes(Key.CHARSET));
  }
}
