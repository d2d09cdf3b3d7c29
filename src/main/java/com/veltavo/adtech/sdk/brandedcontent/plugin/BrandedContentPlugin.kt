/*
 * Watches player events for each playback start, waits for that playback's info resolution, then
 * scans every timeline update for a non-linear ad of type branded-content. When one is found it
 * builds a Stream describing the session and subscribes to a delayed progress-event observable
 * keyed to the ad's time offset. Each progress event that observable emits fires all of the ad's
 * impression beacons through the dispatch use case. Rx subscriptions live in one shared
 * CompositeDisposable, which the coroutine pipeline clears at the start of each playback handler
 * and again when collection ends, so subscriptions from an earlier playback are disposed.
 */
package com.veltavo.adtech.sdk.brandedcontent.plugin

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.core.models.ads.BrandedContent
import com.veltavo.adtech.sdk.brandedcontent.DispatchBrandedContentBeaconUseCase
import com.veltavo.adtech.sdk.brandedcontent.PlaybackStates
import com.veltavo.adtech.sdk.brandedcontent.Stream
import com.veltavo.adtech.sdk.brandedcontent.beacons.BrandedContentBeaconEmitterImpl
import com.veltavo.adtech.sdk.brandedcontent.eventstreams.BrandedContentEventStreamsAdapterImpl
import com.veltavo.adtech.sdk.brandedcontent.impressionBeacons
import com.veltavo.adtech.sdk.brandedcontent.playerservices.toBrandedContent
import com.veltavo.adtech.sdk.compat.services.playbackStartType
import com.veltavo.adtech.sdk.compat.services.streamType
import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.adtech.sdk.playerservices.clientStreamType
import com.veltavo.adtech.sdk.playerservices.playbackId
import com.veltavo.adtech.sdk.playerservices.transformLatestStream
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.plugin.Plugin
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Constructing the plugin starts the work in init. The emitter and adapter are used only to build
 * the default dispatch use case.
 */
internal class BrandedContentPlugin(
    defaultTimeOffset: Playback.Duration,
    playerEvents: EventConsumer,
    beaconEmitter: BrandedContentBeaconEmitterImpl,
    eventStreamsAdapter: BrandedContentEventStreamsAdapterImpl,
    schedulerProvider: SchedulerProvider = SchedulerProvider.default,
    overlayScope: CoroutineScope = CoroutineScope(Dispatchers.Default),
    private val dispatchBrandedContentBeacon: DispatchBrandedContentBeaconUseCase =
        DispatchBrandedContentBeaconUseCase(beaconEmitter, eventStreamsAdapter)
) : Plugin {

    override val name = "BrandedContentPlugin"
    override val version = VERSION

    /**
     * Shared by every playback. It holds one subscription per qualifying timeline update.
     */
    private val disposables = CompositeDisposable()

    init {
        overlayScope.launch {
            // Rx work requested by the pipeline is handed to the provider's computation scheduler
            // through scheduleDirect.
            transformLatestStream<Unit?>(playerEvents, Schedulers.from { schedulerProvider.computation().scheduleDirect(it) }) { startEvent, resolution, metadataStream ->
                    disposables.clear()
                    // Any result other than Success ends this playback's handler without
                    // subscribing anything. The previous playback's subscriptions were already
                    // cleared just above.
                    val success = resolution.await() as? PlaybackInfoResolutionResult.Success
                        ?: return@transformLatestStream
                    val (playbackInfoResolutionEndEvent, selectedStream) = success

                    metadataStream.collect { timelineUpdatedEvent ->
                        val timelineData = timelineUpdatedEvent.timeline.getData()
                        // Only the first branded-content entry of each update is used. Updates
                        // without one, or whose conversion yields null, are skipped.
                        val brandedContent = timelineData.nonLinearAdData
                            .firstOrNull { it.type == "branded-content" }
                            ?.toBrandedContent()
                            ?: return@collect
                        val stream = Stream(
                            brandedContent,
                            playbackInfoResolutionEndEvent.playbackId,
                            startEvent.contentMetadata.playbackStartType,
                            startEvent.contentMetadata.id,
                            selectedStream.streamType,
                            timelineData.streamProviderSessionId,
                            playbackInfoResolutionEndEvent.playable?.clientStreamType
                        )
                        // An ad without its own offset falls back to the constructor default. For
                        // example, a null offset with a 5-second default gives a timeToStart of 5
                        // seconds.
                        val timeToStart =
                            brandedContent.timeOffset ?: defaultTimeOffset

                        // Each qualifying timeline update adds its own subscription to the
                        // plugin-wide disposables, cleared when a new playback starts or the
                        // player is destroyed.
                        val observer = buildDelayedEventObservable(playerEvents, timeToStart)
                        val eventHandler = { playbackEvent: PlaybackProgressEvent ->
                            launchImpressionBeacons(
                                overlayScope,
                                brandedContent,
                                this@BrandedContentPlugin,
                                stream,
                                playbackEvent
                            )
                        }
                        // Every emission launches a fresh round of beacons, so an observable that
                        // emits more than once dispatches the impressions again each time.
                        observer.subscribe { playbackEvent ->
                            eventHandler.invoke(playbackEvent)
                        }.addTo(disposables)
                    }

                    // Reached only after the metadata stream finishes. The Unit? type lets the
                    // handler emit a bare null.
                    emit(null)
                }
                .collect()
            // Runs once the pipeline's collection returns, dropping any subscriptions left from
            // the last playback.
            disposables.clear()
        }
    }

    /**
     * pluginRef is the same instance as this; the event handler lambda passes it in explicitly.
     */
    private fun launchImpressionBeacons(
        scope: CoroutineScope,
        brandedContent: BrandedContent,
        pluginRef: BrandedContentPlugin,
        stream: Stream,
        playbackProgressEvent: PlaybackProgressEvent
    ) {
        // Each call launches its own coroutine, so dispatch runs in the overlay scope rather than
        // inside the Rx subscriber callback.
        scope.launch {
            // Beacons go out one after another in list order, each tagged with its index. All of
            // them share one progress snapshot built from the event's stream, content and pdtData
            // playheads.
            brandedContent.impressionBeacons.forEachIndexed { index, impression ->
                pluginRef.dispatchBrandedContentBeacon(
                    impression,
                    index,
                    brandedContent,
                    stream,
                    PlaybackStates.Progress(
                        Playback.Position(playbackProgressEvent.playheadData.streamPlayheadMs.value),
                        Playback.Position(playbackProgressEvent.playheadData.contentPlayheadMs.value),
                        Playback.Position(playbackProgressEvent.playheadData.pdtData)
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Reported through the version property.
         */
        const val VERSION = "1.0.0"
    }
}
