/*
 * Contract for exposing received skip data and detaching its message listener.
 */
package com.veltavo.player.cast.skip

import com.veltavo.player.cast.data.CastSkipData
import io.reactivex.rxjava3.core.Observable

interface CastSkipHandler {
    val observeCastSkipData: Observable<CastSkipData>
    fun clear()
}
