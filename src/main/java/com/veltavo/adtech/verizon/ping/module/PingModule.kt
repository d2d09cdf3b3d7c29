/*
 * Sends playback pings for streams that come with a ping URL template and turns the replies into
 * module output events. When metadata loads, the init block picks a seek-range start and feeds it,
 * together with coordinator events and earlier ping responses, into buildPingEventObservable,
 * whose PingEvents are pushed into moduleEventsPublisher. A subscriber on that publisher sends a
 * request for each PingEvent, and publishResponse pushes the reply back into the same publisher,
 * where the pipeline picks it up again as a PingResponse. Live requests also read
 * seekableRangeStart, which is filled in by the first seekable range event whose start is not
 * zero.
 */
package com.veltavo.adtech.verizon.ping.module

import android.annotation.SuppressLint
import com.veltavo.adtech.common.Http
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.extensions.isNotNullOrEmpty
import com.veltavo.adtech.core.models.SsaiProvider
import com.veltavo.adtech.core.models.StreamMetadata
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.publish
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.CoordinatorModuleApi
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.ErrorOutputEvent
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.core.modules.events.TimelineInfoModuleOutputEvent
import com.veltavo.adtech.core.modules.events.flatMapAndSwitchOnLoadedMetadata
import com.veltavo.adtech.verizon.ping.domain.PingPayload
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.UnicastSubject
import timber.log.Timber

@SuppressLint("CheckResult")
class PingModule(
    private val pingRepository: PingRepository,
    ssbEnabledForVod: Boolean,
    val coordinatorApi: CoordinatorModuleApi
) : AdModule<PingModule.PingModuleOutputEvent> {

    /**
     * Builds one module per coordinator, passing on the stored repository and the VOD flag
     * unchanged.
     */
    class Factory(
        val pingRepository: PingRepository,
        private val ssbEnabledForVod: Boolean
    ) : AdModule.AdModuleFactory {
        override fun build(coordinatorApi: CoordinatorModuleApi): AdModule<PingModuleOutputEvent> =
            PingModule(pingRepository, ssbEnabledForVod, coordinatorApi)
    }

    override val moduleEventsPublisher: PublishSubject<PingModuleOutputEvent> = PublishSubject.create()
    private val disposables = CompositeDisposable()
    /**
     * Receives only the first seekable range start that is not zero, so live pings wait until the
     * player reports a real range start; the buffer holds up to CACHED_EVENTS_SIZE values.
     */
    private val seekRange: ReplaySubject<Playback.Duration> = ReplaySubject.createWithSize(CACHED_EVENTS_SIZE)
    /**
     * Stays at zero until the first non-zero range start arrives; pingUplynkLive is given this
     * value, so a live ping sent earlier gets zero.
     */
    private var seekableRangeStart = Playback.Duration(0L)
    /**
     * Replays the first seek range start, zero included, for VOD streams whose range starts at zero.
     */
    private val firstRangeStart: ReplaySubject<Playback.Duration> = ReplaySubject.createWithSize(1)

    init {
        // The zero check means the field is only set while it still holds its default, and
        // seekRange gets the same value at the same moment.
        firstSeekableRange()
            .subscribe { startTime ->
                if (seekableRangeStart == Playback.Duration(0L)) {
                    seekableRangeStart = Playback.Duration(startTime)
                    seekRange.onNext(Playback.Duration(startTime))
                    Timber.d("SeekableRange duration for ping is $seekableRangeStart")
                }
            }

        coordinatorApi.coordinatorEventPublisher
            .ofType(PlaybackEvent.SeekableRange::class.java)
            .firstElement()
            .subscribe { seekableRangeEvent ->
                firstRangeStart.onNext(Playback.Duration(seekableRangeEvent.startTime.time.value))
            }

        coordinatorApi.coordinatorEventPublisher
            .flatMapAndSwitchOnLoadedMetadata { loadedMetadata ->
                val pingUrlTemplate = loadedMetadata.playbackResponse?.pingUrlTemplate
                val hasValidUrl = pingUrlTemplate?.template.isNotNullOrEmpty()
                // SIMULCAST always qualifies, VOD only when ssbEnabledForVod is true, and any
                // other stream type never does, so it gets no pings.
                val isPingStream = loadedMetadata.streamType == StreamType.SIMULCAST ||
                    (loadedMetadata.streamType == StreamType.VOD && ssbEnabledForVod)

                // Pings are only sent for Wisteria streams that come with a ping URL template
                if (loadedMetadata.ssaiProvider == SsaiProvider.WISTERIA &&
                    isPingStream &&
                    hasValidUrl &&
                    pingUrlTemplate != null
                ) {
                    // A UnicastSubject keeps coordinator events that arrive before
                    // buildPingEventObservable subscribes, so none are lost during setup; it
                    // accepts a single observer.
                    val coordinatorEvents = UnicastSubject.create<ModuleInputEvent>()
                    coordinatorApi.coordinatorEventPublisher.subscribe(coordinatorEvents)
                    (if (loadedMetadata.streamType == StreamType.VOD) firstRangeStart else seekRange)
                        .flatMap { seekRangeStart ->
                            val providedStartTime =
                                loadedMetadata.videoMetadata.startPosition > Playback.Position(0L)
                            val pingEventInfo = PingEventInfo(
                                loadedMetadata,
                                providedStartTime,
                                pingUrlTemplate,
                                loadedMetadata.playbackResponse
                            )
                            // Replies published by publishResponse come back through this filter,
                            // which closes the request and response loop.
                            val pingResponses = moduleEventsPublisher.ofType(PingResponse::class.java)
                            buildPingEventObservable(
                                pingEventInfo,
                                coordinatorEvents,
                                pingResponses,
                                seekRangeStart,
                                loadedMetadata.playbackResponse
                            )
                        }
                } else {
                    // Streams that do not qualify produce no ping events at all.
                    Observable.empty()
                }
            }
            .subscribe(moduleEventsPublisher)

        // Only PingEvent triggers a request; response events pushed into the same publisher pass
        // through here and are ignored.
        moduleEventsPublisher
            .subscribe { event ->
                when (event) {
                    is PingModuleOutputEvent.PingEvent -> {
                        pingUpLynk(event)
                    }
                    else -> Unit
                }
            }.addTo(disposables)
    }

    /**
     * Start values of zero are skipped. The Maybe completes empty if the coordinator stream ends
     * before a non-zero start arrives.
     */
    private fun firstSeekableRange(): Maybe<Long> =
        coordinatorApi.coordinatorEventPublisher
            .ofType(PlaybackEvent.SeekableRange::class.java)
            .filter { seekableRangeEvent ->
                seekableRangeEvent.startTime.time.value != 0L
            }
            .firstElement()
            .map { seekableRangeEvent ->
                seekableRangeEvent.startTime.time.value
            }

    /**
     * For position P, type START and fromTime F, the log reads "Request:  P - START ft=F", because
     * the enum prints its name and not its type string; missing parts are left out.
     */
    private fun pingUpLynk(event: PingModuleOutputEvent.PingEvent) {
        Timber.d("Request:  " + event.position + "%s%s",
            event.type?.let { " - $it" }.orEmpty(),
            event.fromTime?.let { " ft=$it" }.orEmpty())

        // streamType is delegated to the event's context metadata, so the VOD or live endpoint
        // follows the stream that produced the event.
        val pingResponse = if (event.streamType == StreamType.VOD) {
            pingRepository.pingUplynkVod(event)
        } else {
            pingRepository.pingUplynkLive(event, seekableRangeStart)
        }

        // The subscription is added to disposables, so release stops replies from being published
        // afterwards.
        pingResponse
            .subscribe { data ->
                publishResponse(data, event, event.disregardNextTime)
            }.addTo(disposables)
    }

    private fun publishResponse(
        data: PingPayload,
        triggeringEvent: PingModuleOutputEvent.PingEvent,
        disregardNextTime: Boolean
    ) {
        Timber.d("Response: $data%s", if (disregardNextTime) "(ignore)" else "")

        // Each payload variant maps to exactly one output event; only errors keep the triggering
        // PingEvent.
        when (data) {
            is PingPayload.Vod -> PingModuleOutputEvent.PingVodResponse(data, disregardNextTime)
            is PingPayload.Live -> PingModuleOutputEvent.PingLiveResponse(data)
            is PingPayload.Error -> PingModuleOutputEvent.PingErrorResponse(data, triggeringEvent)
        }.let { event ->
            event.publish(moduleEventsPublisher)
        }
    }

    sealed class PingModuleOutputEvent : AdModuleEvent {

        /**
         * StreamTime and StreamMetadata are delegated to time and context, so the event exposes
         * stream details such as streamType without copying them. disregardNextTime is passed on
         * to PingVodResponse.
         */
        data class PingEvent(
            val type: UpLynkEventType? = null,
            val position: Playback.Position,
            val fromTime: Playback.Position? = null,
            val urlTemplate: Http.UrlTemplate,
            val latestTimeline: TimelineInfo = TimelineInfo.empty,
            val disregardNextTime: Boolean = false,
            val time: StreamTime,
            val context: StreamMetadata
        ) : PingModuleOutputEvent(),
            StreamTime by time,
            StreamMetadata by context

        /**
         * disregardNextTime is copied from the PingEvent that caused the request.
         */
        data class PingVodResponse(override val payload: PingPayload.Vod, val disregardNextTime: Boolean) : PingModuleOutputEvent(), PingResponse {
        }

        /**
         * Exposes the live payload's forecast timeline and ad breaks as timeline output for other
         * modules.
         */
        data class PingLiveResponse(override val payload: PingPayload.Live) : PingModuleOutputEvent(), PingResponse, TimelineInfoModuleOutputEvent {
            override val forecastTimeline: List<TimelineEntry>
                get() = payload.forecastTimeline
            override val adBreaks: List<AdBreak>
                get() = payload.adBreaks
        }

        /**
         * Takes stream metadata and time from the PingEvent that failed, so the error can be
         * traced to the request that produced it.
         */
        data class PingErrorResponse(override val payload: PingPayload.Error, val trigger: PingEvent) : PingModuleOutputEvent(),
            PingResponse,
            ErrorOutputEvent,
            StreamMetadata by trigger,
            StreamTime by trigger.time {
            override val message = payload.error
            override val type = ErrorOutputEvent.ErrorType.API_RESPONSE
        }
    }

    /**
     * type holds the lowercase form of each value; the request log prints the enum name instead.
     */
    enum class UpLynkEventType(val type: String) {
        START("start"),
        SEEK("seek")
    }

    /**
     * Completing first signals subscribers that the stream has ended; disposing then cancels
     * pending ping replies and the PingEvent dispatcher.
     */
    override fun release() {
        // Complete the module's event stream before disposing the subscriptions
        moduleEventsPublisher.onComplete()
        disposables.dispose()
    }

    companion object {
        val INVALID_VALUE = Playback.Position(-1000L)
        /**
         * Replay size of seekRange, which in this class only ever receives one value.
         */
        const val CACHED_EVENTS_SIZE = 10
        val LIVE_RETRY_TIME_MS = Playback.Duration(3000L)
    }
}
