/*
 * Small helpers for building strings and filling a map; release is an empty implementation of the
 * tracker's interface.
 */
package unnamed;

import metrics.MetricTracker;

import java.util.HashMap;

public final class StringHelpers implements MetricTracker.Releasable {
  public StringHelpers() {}

  public static int offsetLength(int offset, String value) {
    // A null value becomes "null" and counts as 4 characters; offset 3 with "ab" gives 5.
    return String.valueOf(value).length() + offset;
  }

  /**
   * The text is appended to the caller's builder, which keeps it after the call.
   */
  public static String appendLong(StringBuilder stringBuilder, long value, String suffix) {
    stringBuilder.append(value);
    stringBuilder.append(suffix);
    return stringBuilder.toString();
  }

  public static StringBuilder concatStrings(
      String prefix, String substring, String suffix, String substring2, String suffix2) {
    return new StringBuilder(prefix).append(substring).append(suffix).append(substring2).append(suffix2);
  }

  /**
   * If both keys are equal, the second value replaces the first.
   */
  public static void putPair(
      int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
    map.put(firstKey, Integer.valueOf(firstValue));
    map.put(secondKey, Integer.valueOf(secondValue));
  }

  @Override // MetricTracker.Releasable
  public void release() {}
}
