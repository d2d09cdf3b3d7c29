/*
 * Builds and emits at most one KantarStream for a playback session. Work for stream mode, stream
 * end, playhead data, Kantar range and player view size starts first, so it overlaps the wait for
 * the resolution result. The method then returns without emitting if resolution failed, tracking
 * is disabled, the market string is not recognised, or no attribute builder is produced. The
 * playhead and view-size state flows are started eagerly in this scope, so they hold the newest
 * values by the time the stream is emitted. The same deferreds and state flows are shared by the
 * playhead collector and the emitted stream.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.kantar.KantarMarket
import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.adtech.sdk.playerservices.playbackId
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamMode
import com.ralranex.adtech.common.Position
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import timber.log.Timber

internal class StreamTransformBody(
    private val plugin: KantarPlugin,
    private val pirResultDeferred: Deferred<PlaybackInfoResolutionResult>,
    private val pirStartEvent: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
    private val transformLatestStream: FlowCollector<KantarStream>,
) {
    /**
     * Starting playhead state before the collector publishes anything.
     */
    private val defaultPlayheadState = KantarPlayheadState()
    /**
     * Zero stream and content time, used as the playhead value until the first progress or state
     * event arrives.
     */
    private val defaultPlayheadData = PlayheadData(StreamTime(0L), ContentTime(0L), 0L)

    /**
     * The async blocks start before pirResultDeferred is awaited, so their work runs while
     * resolution is still pending.
     */
    suspend fun CoroutineScope.invokeSuspend() {
        val streamModeDeferred: Deferred<StreamMode> =
            async { streamModeDeferred(pirResultDeferred, pirStartEvent) }
        val streamEnded = async { streamEndedDeferred(plugin) }

        val latestPlayheadState = MutableStateFlow(defaultPlayheadState)
        // Merges playhead data from progress events and state events into one flow. stateIn with
        // Eagerly collects at once in this scope and keeps only the newest value.
        val latestPlayheadData = Observable.merge(
            plugin.playerEvents.playbackProgressObservable
                .map { it.playheadData },
            plugin.playerEvents.playbackStateEventsObservable
                .map { it.playheadData }
        )
            .asFlow()
            .stateIn(
                scope = this,
                started = SharingStarted.Eagerly,
                initialValue = defaultPlayheadData
            )
        // this@invokeSuspend makes the outer scope the receiver rather than the async block's own
        // scope. The range depends on both the stream mode and the playhead data.
        val kantarRange =
            async { this@invokeSuspend.kantarRangeStateDeferred(plugin, streamModeDeferred, latestPlayheadData) }
        // The view size reads 0 by 0 until the first size-change event.
        val latestContentBitmapSize = plugin.playerEvents.playerVideoViewSizeChangedEventObservable
            .asFlow()
            .map { Dims(width = it.width, height = it.height) }
            .stateIn(
                scope = this,
                started = SharingStarted.Eagerly,
                initialValue = Dims(width = 0, height = 0)
            )

        val resolutionResult = pirResultDeferred.await()
        if (resolutionResult !is PlaybackInfoResolutionResult.Success) {
            // The kantar stream is only created for successful playback sessions
            return
        }

        // Stream mode is awaited only after resolution has succeeded.
        val streamMode = streamModeDeferred.await()

        // Any tracer left from an earlier session is ended before it is replaced. The new tracer
        // starts at stream and content position zero, and stays null when telemetry is absent.
        plugin.tracer?.endStream()

        plugin.tracer = plugin.telemetry?.createTracerForKantarPlaybackSession(
            pirStartEvent.playbackId,
            contentId = pirStartEvent.contentMetadata.id,
            isManifestDynamic = streamMode.isLiveContent(),
            streamPosition = Position(0),
            contentPosition = Position(0),
            config = plugin.config,
        )

        // Decides from the selected stream, the current session metadata and the newly created
        // tracer.
        val trackStream = plugin.kantarInteractor.shouldTrackStream(
            selectedStream = resolutionResult.selectedStream,
            sessionMetadata = plugin.sessionState.value,
            tracer = plugin.tracer
        )

        if (!trackStream) {
            Timber.tag("KantarPlugin").d("Kantar capability disabled, not tracking this stream")
            return
        }

        // An unrecognised market string makes fromString throw IllegalArgumentException, which
        // ends the transform without emitting a stream.
        val kantarMarket = try {
            KantarMarket.fromString(plugin.config.site.market)
        } catch (e: IllegalArgumentException) {
            return
        }

        Timber.tag("KantarPlugin")
            .d("Kantar stream started for playbackId ${pirStartEvent.playbackId} in market $kantarMarket with streamMode $streamMode")

        // Playhead collection is launched before the attribute builder is built. As a child of
        // this scope, it keeps running even if the builder is null and the method returns early.
        launch {
            collectPlayhead(
                market = kantarMarket,
                playheadStateFlow = latestPlayheadData,
                kantarRangeStateDeferred = kantarRange,
                kantarPlugin = plugin,
                streamMode = streamMode,
                kantarPlayheadStateFlow = latestPlayheadState
            )
        }

        val contentMetadata = pirStartEvent.contentMetadata.toKantarVideoMetadata()
        // A null builder ends the transform without emitting.
        val attributeBuilder = plugin.createAttributeBuilder(
            streamMode = streamMode,
            market = kantarMarket,
            videoMetadata = contentMetadata
        ) ?: return

        plugin.logChannelDelineation(
            attributeBuilder = attributeBuilder,
            videoMetadata = contentMetadata
        )

        // The emitted stream holds the same playhead flow and range deferred that the collector
        // uses, so both see the same updates.
        transformLatestStream.emit(
            KantarStream(
                playbackId = pirStartEvent.playbackId,
                contentId = pirStartEvent.contentMetadata.id,
                streamMode = streamMode,
                site = plugin.config.site.eventEndpoint,
                appName = plugin.config.appName,
                market = kantarMarket,
                attributeBuilder = attributeBuilder,
                playerViewSizeState = latestContentBitmapSize,
                playheadState = latestPlayheadState,
                kantarRangeStateDeferred = kantarRange,
                streamEndedDeferred = streamEnded
            )
        )
    }
}
