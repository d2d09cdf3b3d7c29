/*
 * Holds both a selector and a receiver captured at construction, and each call forwards the
 * argument to a method bound to that receiver. Every branch casts the receiver and the argument
 * separately, so either one being the wrong type throws ClassCastException. Two branches build
 * strings inline instead of delegating. Branch 10 labels a descriptor element by index, and the
 * else branch prints a map entry while guarding against a map that contains itself.
 */
package com.veltavo.adtech.eventstreams.module.observables

/**
 * Invokes one of several callbacks on [receiver], selected by [function].
 */
@Suppress("unused", "UNUSED_PARAMETER", "UNCHECKED_CAST")
class SwitchingObservableMapper(
    @JvmField val function: Int,
    @JvmField val receiver: Any?
) : Function1<Any?, Any?> {

    /**
     * Selectors 0 to 12 pick a branch, and any other value reaches the map-entry formatter.
     */
    override fun invoke(p1: Any?): Any? = when(function) {

        0 ->
            com.veltavo.adtech.eventstreams.module.observables.mapAcknowledgedBeacon(
                receiver as com.veltavo.adtech.eventstreams.module.helpers.BeaconEventToSchemaMapper,
                p1 as com.veltavo.adtech.core.modules.events.BeaconAcknowledgedOutputEvent
            )

        1 ->
            com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayView.setCountdownTimerText(
                receiver as com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayView,
                p1 as kotlin.String
            )

        2 ->
            com.veltavo.player.cast.CastEventObserverImpl.handleCastEvent(
                receiver as com.veltavo.player.cast.CastEventObserverImpl,
                p1 as com.veltavo.player.cast.events.CastEvent
            )

        3 ->
            com.veltavo.player.castsender.RemotePlayerEventBus.onAvailableTextTracks(
                receiver as com.veltavo.player.castsender.RemotePlayerEventBus,
                p1 as kotlin.collections.List<com.veltavo.player.common.telemetry.events.Track>
            )

        4 ->
            com.veltavo.player.errors.recovery.usecases.GeneralReloadRecoveryUseCase.handlePlaybackStateEvent(
                receiver as com.veltavo.player.errors.recovery.usecases.GeneralReloadRecoveryUseCase,
                p1 as com.veltavo.player.common.events.PlaybackStateEvent
            )

        5 ->
            com.veltavo.player.ui.common.util.createRetryTimer(
                receiver as tu.s_2,
                p1 as kotlin.Long
            )

        6 ->
            com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView.bindPlaybackError(
                receiver as com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView,
                p1 as com.veltavo.player.common.events.PlaybackStateEvent.ErrorEvent
            )

        7 ->
            com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel.onPlaybackProgress(
                receiver as com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel,
                p1 as com.veltavo.player.common.events.PlaybackProgressEvent
            )

        8 ->
            com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel.updateSeekEndPosition(
                receiver as com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel,
                p1 as com.veltavo.player.common.events.PlaybackStateEvent
            )

        9 ->
            com.ralranex.player.overlay.beam.upnext.UpNextOverlayView.onTimerTick(
                receiver as com.ralranex.player.overlay.beam.upnext.UpNextOverlayView,
                p1 as kotlin.Long
            )

        10 -> {
            // Formats an element as "<name>: <descriptor name>"
            val descriptor = receiver as f00.a2_2
            val index = p1 as kotlin.Int
            // An index outside the bounds of e throws. For example, index 1 with e[1] equal to
            // "title" gives "title: " followed by whatever h(1).i() returns.
            descriptor.e[index] + ": " + descriptor.h(index).i()
        }

        11 ->
            com.veltavo.player.ui.core.overlay.OverlayCoordinator.handlePipStateChanged(
                receiver as com.veltavo.player.ui.core.overlay.OverlayCoordinator,
                p1 as com.veltavo.player.common.events.PIPStateChangedEvent
            )

        12 ->
            tv.milevex.videolib.beam.HttpClientFactory.configureClientPlugins(
                receiver as tv.milevex.videolib.beam.HttpClientFactory,
                p1 as mt.d_2
            )

        else -> {
            // Formats a map entry as "key=value", printing the map itself as "(this Map)"
            val map = receiver as xv.d_2<*, *>
            val entry = p1 as kotlin.collections.Map.Entry<*, *>
            val key = entry.key
            // Reference identity (===) is used, so only the same map instance prints as "(this
            // Map)", which stops a self-containing map from recursing into its own toString. A
            // null key prints as "null".
            val builder = StringBuilder().append(if (key === map) "(this Map)" else key.toString()).append('=')
            val value = entry.value
            // For example, an entry ("a", 1) gives "a=1", and an entry whose value is the map
            // itself gives "a=(this Map)".
            builder.append(if (value !== map) value.toString() else "(this Map)").toString()
        }
    }
}
