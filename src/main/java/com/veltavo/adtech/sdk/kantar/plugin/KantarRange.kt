/*
 * Models the current playback range as either main content or one ad. Each range carries a mutable
 * position and a total content duration, both starting at zero.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position

sealed class KantarRange(
    var position: Position = Position(0),
    var totalContentDuration: Duration = Duration(0)
) {
    data object Content : KantarRange()

    data class Ad(
        val adId: String?,
        val adSourceCopyCode: String?,
        val adStartTime: Position = Position(0),
        val adDuration: Duration = Duration(0)
    ) : KantarRange()
}
