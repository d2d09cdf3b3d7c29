/*
 * Adapts a set of unrelated single-argument mappings and predicates to one Function1 type, with
 * the branch chosen by the integer passed at construction. Each branch casts the input to the type
 * its target expects and returns that target's result unchanged, so a given instance runs the same
 * mapping on every call.
 */
package com.veltavo.adtech.common.network

import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenDcrPlugin
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.di.defineDrmModule
import com.veltavo.player.timeline.DefaultPlayerTimeConverter
import com.veltavo.player.tracks.TrackManagerBase
import com.ralranex.player.overlay.beam.playercontrols.elementconfig.PlayerElementConfig
import tv.milevex.videolib.PlayerSDKPlayerManager

/** Merged single-argument functions; [dispatchId] selects which one [invoke] runs. */
class EventDispatchFunction(@JvmField val dispatchId: Int) : Function1<Any?, Any?> {
    /**
     * Ids outside 0 to 7 reach the last branch; an input of the wrong type throws at its cast
     * instead of returning a value.
     */
    override fun invoke(input: Any?): Any? {
        when (dispatchId) {
            0 -> {
                return isErrorInfoException(input as Throwable)
            }
            1 -> {
                return NielsenDcrPlugin.isPauseOrEnded(input as PlaybackStateEvent)
            }
            2 -> {
                return CastEventObserverImpl.mapBooleanEvent(input as Boolean)
            }
            3 -> {
                return TrackManagerBase.isCastPlaybackStateEvent(input as CastEvent)
            }
            4 -> {
                // Returns the input itself, so this branch only checks that it is an e7.b_2.
                return input as e7.b_2
            }
            5 -> {
                return AdSkipModule.mapModuleInputEvent(input as ModuleInputEvent)
            }
            6 -> {
                return defineDrmModule(input as dt.a_2)
            }
            7 -> {
                return DefaultPlayerTimeConverter.mapTimelineUpdate(input as TimelineUpdatedEvent)
            }
            else -> {
                return PlayerSDKPlayerManager.mapElementConfig(input as PlayerElementConfig)
            }
        }
    }
}
