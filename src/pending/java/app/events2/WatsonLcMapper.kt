/*
 * Maps a value according to kind. Kind 0 takes a WatsonInformation's d list and keeps each
 * element's non-null a, returning null when d is null. Any other kind turns a Number into a
 * ("SegmentExit", int) pair, truncating so 7.8 gives 7. The companion holds one shared instance of
 * each kind.
 */
package app.events2

import com.permutive.android.event.api.model.WatsonInformation

class WatsonLcMapper(val kind: Int) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? =
    when (this.kind) {
      0 ->
          ((value as WatsonInformation)
                  .d
                  ?.mapNotNull { it.a }
              )

      else -> Pair("SegmentExit", (value as Number).toInt())
    }

  companion object {
    val lcListMapper = WatsonLcMapper(0)
    val segmentExitMapper = WatsonLcMapper(1)
  }
}
