package com.veltavo.player.cast.skip

import com.veltavo.player.cast.data.CastSkipData
import io.reactivex.rxjava3.core.Observable as l_2

/**
 * Exposes skip data received from the cast receiver; clear() stops listening for it.
 */
interface CastSkipHandler {
    val observeCastSkipData: l_2<CastSkipData>
    fun clear()
}
