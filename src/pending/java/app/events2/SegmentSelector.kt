/*
 * Works either as an SDK configuration field reader or as a number wrapper, picked by one of the
 * two shared instances.
 */
package app.events2

import com.permutive.android.config.api.model.SdkConfiguration

class SegmentSelector private constructor(
  private val selector: Int
) : Function1<Any?, Any?> {

  override fun invoke(p1: Any?): Any? {
    if (selector == SDK_CONFIG_SELECTOR) {
      return (p1 as SdkConfiguration).s
    } else {
      // The number is truncated by toInt, so 7.9 becomes the pair of "SegmentEntry" and 7.
      return Pair(
          SEGMENT_ENTRY,
          (p1 as Number).toInt())
    }
  }

  companion object {
    private val SDK_CONFIG_SELECTOR = 0

    private val SEGMENT_ENTRY_SELECTOR = 1

    private val SEGMENT_ENTRY = "SegmentEntry"

    val INSTANCE_A = SegmentSelector(SDK_CONFIG_SELECTOR)

    val INSTANCE_B = SegmentSelector(SEGMENT_ENTRY_SELECTOR)
  }
}
