/*
 * Groups single-argument mappings over ranges, errors and player events behind one Function1, with
 * the integer given at construction choosing the branch. Most branches cast the input and forward
 * it to one handler; branch 6 rebuilds a v1.l_2 from a two-element list, and the last branch
 * unwraps a k entry before passing it on.
 */
package com.veltavo.adtech.common.network

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.coordinator.observables.isExitEvent
import com.veltavo.adtech.sdk.brightline.observables.mapRangeChangeToAdObservable
import com.veltavo.adtech.sdk.compat.adapter.usecases.ObserveStreamStartupEventsUseCaseImpl
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.extensions.isNonContentRange
import com.veltavo.player.timeline.DefaultPlayerTimeConverter
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsOverlay
import p1.h
import p1.q_2
import z00.i
import z00.k

/** Merged single-argument functions; [dispatchId] selects which one [invoke] runs. */
class RangeMapper(@JvmField val dispatchId: Int) : Function1<Any?, Any?> {
    /**
     * Ids outside 0 to 8, including a negative one, reach the final branch.
     */
    override fun invoke(input: Any?): Any? {
        when (dispatchId) {
            0 -> {
                return isClientError(input as Throwable)
            }
            1 -> {
                return isExitEvent(input as PlayerAdapterEvent)
            }
            2 -> {
                return isNonContentRange(input as Range)
            }
            3 -> {
                return PlayerControlsOverlay.isOrientationChangedEvent(input as PlayerUIEvent)
            }
            4 -> {
                return mapRangeChangeToAdObservable(input as ActiveRangeChangeEvent)
            }
            5 -> {
                return ObserveStreamStartupEventsUseCaseImpl.mapPlaybackEvent(input as PlaybackEvent)
            }
            6 -> {
                // Each of the first two elements goes through h.v.b, and the field a of the
                // resulting w1.n_2 is kept; a null element throws at the !!, a list shorter than
                // two throws IndexOutOfBoundsException, and any further elements are ignored.
                val list = input as List<*>
                val restore = h.v.b
                val first = list[0]
                val firstValue = (if (first != null) restore.invoke(first) as w1.n_2 else null)!!.a
                val second = list[1]
                val secondValue = (if (second != null) restore.invoke(second) as w1.n_2 else null)!!.a
                return v1.l_2(firstValue, secondValue)
            }
            7 -> {
                // A null string passes the nullable cast and then throws at the !!.
                return q_2((input as String?)!!)
            }
            8 -> {
                return DefaultPlayerTimeConverter.mapRange(input as Range)
            }
            else -> {
                val entry = input as k
                return i.a_2.a(entry.a)
            }
        }
    }
}
