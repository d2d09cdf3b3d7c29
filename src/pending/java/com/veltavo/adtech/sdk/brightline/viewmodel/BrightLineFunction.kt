/*
 * Acts as one function object whose behaviour is picked by kind. Each branch casts target to an
 * owner object and value to the event type that owner's handler takes, calls the handler and
 * returns its result as the when expression's value. Kinds 0 to 9, kind 12 and any unlisted kind
 * forward to static helpers; kind 10 builds a label string inline and kind 11 calls
 * mapChapterEvent. A kind paired with the wrong target or value throws ClassCastException at the
 * cast.
 */
package com.veltavo.adtech.sdk.brightline.viewmodel

import app.retry.RetryContext
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.kantar.module.KantarDefaultEventBuilder
import com.veltavo.adtech.permutive.module.mapChapterEvent
import com.veltavo.adtech.sdk.brightline.observables.models.BrightLineAdEvent
import com.veltavo.adtech.sdk.pauseads.playerservices.PauseAdsPlayerEventsImpl
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.castsender.RemotePlayerEventBus
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.errors.recovery.usecases.VideoStartFailureRecoveryUseCase
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayViewModel
import com.ralranex.player.overlay.beam.playercontrols.CoreControlsViewModel
import com.ralranex.player.overlay.beam.playercontrols.elementconfig.PlayerElementConfig
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel
import kotlin.jvm.internal.g0_2
import tv.milevex.videolib.beam.RetryInterceptor

class BrightLineFunction(
    val kind: Int,
    val target: Any?,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> BrightLineViewModel.onAdEvent(target as BrightLineViewModel, value as BrightLineAdEvent)
            1 -> PauseAdsPlayerEventsImpl.mapPlaybackEvent(target as PauseAdsPlayerEventsImpl, value as PlaybackEvent)
            2 -> DefaultPlayer.reloadWithPreferencesCallback(target as DefaultPlayer, value as PlayerUserPreferencesData)
            3 -> RemotePlayerEventBus.onSelectedTextTrack(target as RemotePlayerEventBus, value as CastTrack)
            4 -> VideoStartFailureRecoveryUseCase.handlePlaybackStateEvent(
                target as VideoStartFailureRecoveryUseCase,
                value as PlaybackStateEvent
            )
            5 -> ExoPlayerWrapper.stopOnPlaybackEvent(target as ExoPlayerWrapper, value as PlaybackStateEvent)
            6 -> MultiviewOverlayViewModel.switchToMultiviewMetadata(
                target as MultiviewOverlayViewModel,
                value as PlaybackStateEvent.PlaybackInfoResolutionEndEvent
            )
            7 -> CoreControlsViewModel.onPlayerElementConfig(target as CoreControlsViewModel, value as PlayerElementConfig)
            8 -> PlayerDebugOverlayView.bindAudioCodec(target as PlayerDebugOverlayView, value as String)
            9 -> UpNextOverlayViewModel.startPlaybackResolution(
                target as UpNextOverlayViewModel,
                value as PlaybackStateEvent.PlaybackInfoResolutionStartEvent
            )
            // Reads the same index from p.f and p.g and joins them as "first: second", with the
            // second part given by i(). For example, if p.f[2] is "red" and p.g[2].i() returns
            // "x", an input of 2 yields "red: x". An index outside either collection throws.
            10 -> {
                val p = target as d00.g_2

                // The value is unboxed to an index here, so a null or non-Int value throws before
                // any lookup.
                val i = value as Int

                val argb = p.f[i]

                val init = p.g[i]

                argb + ": " + init.i()
            }
            11 -> mapChapterEvent(target as g0_2, value as ModuleInputEvent)
            12 -> RetryInterceptor.handleRetryError(target as RetryContext, value as Throwable)
            else -> KantarDefaultEventBuilder.mapInputEvent(target as KantarDefaultEventBuilder, value as ModuleInputEvent)
        }
    }
}
