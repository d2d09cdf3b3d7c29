/*
 * Turns in-band AdSparx manifest events into live timeline updates. For each loaded stream that
 * qualifies as AdSparx live, it keeps a replayed connection to the coordinator's timeline and
 * pairs each manifest event with the latest stream time. It then handles those events strictly one
 * at a time. The first START for a break id fetches break metadata and merges the new breaks and
 * ticket stub ads into the timeline; an END crops the timeline's breaks at the event start; errors
 * become Error events. Results go out through moduleEventsPublisher, and release() drops the
 * timeline connection and completes that subject.
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.adsparx.AdSparxRepository
import com.veltavo.adtech.adsparx.models.AdSparxInBandAdBreakData
import com.veltavo.adtech.adsparx.services.AdSparxToCoreDomainMapper
import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.filterEmpty
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.models.SsaiProvider
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.core.models.ads.cropOrNull
import com.veltavo.adtech.core.models.timeline.LiveTimelineInfo
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.CoordinatorModuleApi
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.StreamEvent
import com.veltavo.adtech.core.modules.events.flatMapAndSwitchOnLoadedMetadata
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class AdSparxModule internal constructor(
    coordinatorApi: CoordinatorModuleApi,
    manifestEventProvider: AdSparxManifestEventProvider,
    repository: AdSparxRepository
) : AdModule<AdSparxOutputEvent> {

    /**
     * The init pipeline subscribes this subject directly, so an upstream error or completion also
     * reaches its subscribers.
     */
    override val moduleEventsPublisher: PublishSubject<AdSparxOutputEvent> =
        PublishSubject.create()

    /**
     * Holds the current replay connection to timelineInfoObservable; each set disposes the
     * previous connection, so at most one stays open.
     */
    private val timelineConnection = SerialDisposable()

    init {
        val sdkEvents = coordinatorApi.coordinatorEventPublisher

        sdkEvents
            .flatMapAndSwitchOnLoadedMetadata { loadedMetadata ->
                if (!loadedMetadata.isAdSparxLiveStream) {
                    // A non-live stream needs no timeline, so the previous stream's connection is
                    // closed here.
                    timelineConnection.set(null)
                    return@flatMapAndSwitchOnLoadedMetadata Observable.empty()
                }

                // replay(1) caches the latest timeline so each later subscriber gets it at once.
                // connect() starts the upstream subscription now, so the cache can fill before a
                // manifest event needs it.
                val timeline = coordinatorApi.timelineInfoObservable.replay(1)
                    .also { timelineConnection.set(it.connect()) }
                // Each subscription re-reads the cached value, so every START or END works against
                // the timeline that is latest at that moment.
                val timelineSingle = timeline.firstElement()

                val streamTimeObservable = coordinatorApi.coordinatorEventPublisher
                    .ofType(StreamEvent::class.java)
                    .map { it.time }

                // Created once per qualifying loaded metadata, so break ids are remembered only
                // for the current stream.
                val printedBreaks = mutableSetOf<String>()

                // withLatestFrom drops manifest events until a StreamEvent has supplied a time.
                // concatMapMaybe waits for each event's Maybe to finish before starting the next,
                // so a slow metadata fetch delays later STARTs and ENDs.
                manifestEventProvider.events
                    .distinctAppearances()
                    .withLatestFrom(streamTimeObservable, ::Pair)
                    .concatMapMaybe { (adSparxManifestEvent, streamTime) ->
                        when (adSparxManifestEvent) {
                            is AdSparxManifestEvent.Error -> {
                                Maybe.just(
                                    AdSparxOutputEvent.Error(
                                        adSparxManifestEvent.errorMsg,
                                        streamTime,
                                        loadedMetadata
                                    )
                                )
                            }
                            is AdSparxManifestEvent.MessageData -> {

                                // Handle Start Ad Event
                                val adBreakStart = adSparxManifestEvent.data
                                // This one start time positions the new breaks on START and is the
                                // crop point on END.
                                val adBreakStartTime = adBreakStart.eventStart
                                // A second START with a break id already in printedBreaks fails
                                // this check and also the END check, so it falls through to
                                // Maybe.empty().
                                if (adBreakStart.breakEventType == AdSparxInBandAdBreakData.AdBreakEventType.START &&
                                    !printedBreaks.contains(adBreakStart.breakId)
                                ) {
                                    Timber.d("AdSparxManifestEvent START $adBreakStartTime / $adSparxManifestEvent")
                                    // Only the first START of a break id is handled.
                                    printedBreaks.add(adBreakStart.breakId)

                                    // zipWith emits only if both the fetch and timelineSingle
                                    // yield a value; if either completes empty, nothing is
                                    // emitted.
                                    repository.getAdBreakMetadata(adBreakStart.dataUrl)
                                        .toMaybe()
                                        .zipWith(timelineSingle) { adBreakInfo, timelineInfo: TimelineInfo ->
                                            val adSparxBreaks = adBreakInfo.breaks.mapIndexed { index, adSparxAdBreak ->
                                                with(AdSparxToCoreDomainMapper) { adSparxAdBreak.toDomain(adBreakStartTime, true, index) }
                                            }

                                            // Non-linear ads from the response become ticket stub
                                            // ads for the updated timeline.
                                            val ticketStubAds = adBreakInfo.nonLinearAds.map { adSparxAd ->
                                                with(AdSparxToCoreDomainMapper) { adSparxAd.toTicketStubAd() }
                                            }

                                            // A null merge result maps to OptionalResult.Empty
                                            // rather than an update event.
                                            val updatedTimelineInfo =
                                                updateTimelineWithNewBreaks(ticketStubAds, adSparxBreaks, timelineInfo)
                                                    ?: return@zipWith OptionalResult.Empty
                                            Timber.d("Emitting Updated Timeline with new ad breaks.")
                                            AdSparxOutputEvent.LiveTimelineUpdate(
                                                updatedTimelineInfo.forecastTimeline,
                                                updatedTimelineInfo.adBreaks,
                                                updatedTimelineInfo.ticketStubAd
                                            ).toOptionalResult()
                                        }
                                        .filterEmpty()
                                        .doOnError { Timber.e("Failed to parse AdSparx LIVE response: $it") }
                                        .cast(AdSparxOutputEvent::class.java)
                                        .onErrorReturn {
                                            // The break id was already recorded before the fetch,
                                            // so a failed fetch becomes an Error event and that
                                            // break is not fetched again.
                                            AdSparxOutputEvent.Error(it.toString(), streamTime, loadedMetadata)
                                        }
                                } else if (adBreakStart.breakEventType == AdSparxInBandAdBreakData.AdBreakEventType.END) {
                                    // END events skip the printedBreaks check, so every END
                                    // triggers a crop of the current timeline.
                                    timelineSingle.flatMap { timelineInfo: TimelineInfo ->
                                        Timber.d("AdSparxManifestEvent END $adBreakStartTime / $adSparxManifestEvent")

                                        // If cropOrNull returns null, this END emits nothing.
                                        val croppedAdBreaks = timelineInfo.adBreaks.cropOrNull(adBreakStartTime)
                                            ?: return@flatMap Maybe.empty()

                                        val ticketStubAd = (timelineInfo as? LiveTimelineInfo)?.ticketStubAd
                                        // Holds the existing ticket stub ad only when the timeline
                                        // is a LiveTimelineInfo and has one; otherwise the list is
                                        // empty.
                                        val ticketStubAdList = emptyList<TicketStubAd>() + listOfNotNull(ticketStubAd)
                                        Timber.d("Cropped timeline breaks. Emitting updated timeline.")
                                        val updatedTimelineInfo = generateLiveTimelineFromAdBreaks(ticketStubAdList, croppedAdBreaks)

                                        Maybe.just(
                                            AdSparxOutputEvent.LiveTimelineUpdate(
                                                updatedTimelineInfo.forecastTimeline,
                                                updatedTimelineInfo.adBreaks,
                                                updatedTimelineInfo.ticketStubAd
                                            )
                                        )
                                    }
                                } else {
                                    // Reached by repeated STARTs and by any break event type other
                                    // than START or END.
                                    Maybe.empty()
                                }
                            }
                        }
                    }
            }
            .subscribe(moduleEventsPublisher)
    }

    /**
     * Example: a BOLT provider with a SIMULCAST stream qualifies; the same provider with any other
     * stream type does not.
     */
    private val LoadedMetadata.isAdSparxLiveStream: Boolean
        get() =
            (ssaiProvider == SsaiProvider.GPS || ssaiProvider == SsaiProvider.BOLT) &&
                streamType.supportsAdSparxSsai

    override fun release() {
        // Disposing the SerialDisposable also disposes any connection set into it later.
        timelineConnection.dispose()
        moduleEventsPublisher.onComplete()
    }
}
