/*
 * Works like the companion dispatcher: an integer kind selects one of fourteen single-argument
 * behaviours, and target is the bound object each one casts and acts on. Most branches forward the
 * argument to a method or extension of target and return its result. Two instead write into a
 * captured Ref holder, which lets the callback update a variable owned by the code that created
 * it.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.core.modules.events.LoadedInitStreamData
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlayerStateEvent
import com.veltavo.adtech.core.modules.events.pairInitWithMetadata
import com.veltavo.adtech.eventstreams.module.helpers.PlayerEventToSchemaMapper
import com.veltavo.adtech.eventstreams.module.observables.toOptionalPlayerEvent
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenDcrPluginInteractor
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenDcrStream
import com.veltavo.mediamelon.plugin.MediaMelonPlugin
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.datasource.DefaultRecoverableFailureListener
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayViewModel
import com.ralranex.player.overlay.beam.playeractivityindicator.PlayerActivityIndicatorOverlayViewModel
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView
import com.ralranex.player.overlay.beam.trackselection.model.TrackUiModel
import com.ralranex.player.overlay.beam.trackselection.ui.TrackSelectionOverlayView
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel
import kotlin.jvm.internal.Ref

// Single-argument callback whose behaviour is selected by [kind] and bound to [target].
class ComscoreLambdaDispatcherExt(@JvmField val kind: Int, @JvmField val target: Any?) : Function1<Any?, Any?> {
    /**
     * Any kind outside 0 to 12 falls to the last branch. It post-increments the IntRef counter and
     * builds a key: with the counter at 0 and cacheKey abc it returns 0:abc and leaves the counter
     * at 1, so successive calls get distinct prefixes.
     */
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (target as tu.l<ComscoreOutputEvent.NotifyMediaChanged?>).mapChangeToEvents(p1 as ComscoreOutputEvent.NotifyMediaChanged)
        1 -> (target as LoadedInitStreamData).pairInitWithMetadata(p1 as LoadedMetadata)
        2 -> (target as PlayerEventToSchemaMapper).toOptionalPlayerEvent(p1 as PlayerStateEvent)
        3 -> (target as AdTechCompatPlugin).storeContentMetadata(p1 as ContentMetadata)
        // Here target is not a receiver but the first argument of a call on
        // NielsenDcrPluginInteractor.
        4 -> NielsenDcrPluginInteractor.logMalformedEmmPingError(target as NielsenDcrStream, p1 as String)
        5 -> (target as DefaultRecoverableFailureListener).handlePlaybackStateEvent(p1 as PlaybackStateEvent)
        6 -> (target as ContentDiscoveryOverlayViewModel).handleContentViewError(p1 as Throwable)
        7 -> (target as PlayerActivityIndicatorOverlayViewModel).onPlaybackStateEvent(p1 as PlaybackStateEvent)
        8 -> (target as PlayerControlsView).onSecondaryTitleChanged(p1 as String)
        9 -> (target as TrackSelectionOverlayView).onAudioTrackSelectionChanged(p1 as TrackUiModel)
        10 -> (target as UpNextOverlayViewModel).handleUpNextPlaybackState(p1 as PlaybackStateEvent)
        // Stores the argument in the shared reference so that the code which created this callback
        // can read it afterwards; the branch returns Unit.
        11 -> {
            (target as Ref.ObjectRef<g00.i?>).element = p1 as g00.i
            Unit
        }
        12 -> (target as MediaMelonPlugin).handlePlaybackProgressEvent(p1 as PlaybackProgressEvent)
        else -> (target as Ref.IntRef).let { it.element++.toString() + ':' + (p1 as y7.b).cacheKey }
    }
}
