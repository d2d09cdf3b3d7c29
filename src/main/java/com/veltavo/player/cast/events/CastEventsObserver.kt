/*
 * Contract for reading the current cast state and for subscribing to RxJava streams of cast events
 * and state changes.
 */
package com.veltavo.player.cast.events

import com.veltavo.player.cast.state.CastState
import io.reactivex.rxjava3.core.Observable as Observable2

interface CastEventsObserver {
    val currentCastState: CastState

    fun observeCastEvents(): Observable2<CastEvent>

    fun observeCastState(): Observable2<CastState>
}
