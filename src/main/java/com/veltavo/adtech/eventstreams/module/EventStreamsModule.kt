/*
 * Turns coordinator input events and other modules' output events into analytics schema events and
 * hands each one to a callbacks adapter. The constructor builds five RxJava observables (stream
 * start, pass-through player events, errors, beacons, and stream segments rebuilt per loaded
 * metadata), merges them into moduleEventsPublisher, then subscribes to that subject and sends
 * each event to the adapter method that matches its subclass. The sealed EventsModuleOutputEvent
 * hierarchy defines these outputs, and most variants delegate shared attribute properties to the
 * attribute objects they carry. Calling release completes the subject and disposes the adapter
 * dispatch subscription.
 */
package com.veltavo.adtech.eventstreams.module

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.compositeWith
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.CoordinatorModuleApi
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.flatMapAndSwitchOnLoadedMetadata
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAdBreakAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsLinearAdAttributes
import com.veltavo.adtech.eventstreams.models.EventStreamsPlaybackStartType
import com.veltavo.adtech.eventstreams.models.EventStreamsStreamType
import com.veltavo.adtech.eventstreams.module.helpers.BeaconEventToSchemaMapper
import com.veltavo.adtech.eventstreams.module.helpers.ErrorEventToSchemaMapper
import com.veltavo.adtech.eventstreams.module.helpers.EventStreamMapper
import com.veltavo.adtech.eventstreams.module.helpers.PlayerEventToSchemaMapper
import com.veltavo.adtech.eventstreams.module.helpers.StreamStartEventToSchemaMapper
import com.veltavo.adtech.eventstreams.module.observables.buildBeaconEventStreamObservable
import com.veltavo.adtech.eventstreams.module.observables.buildErrorSchemaObservable
import com.veltavo.adtech.eventstreams.module.observables.buildEventStreamStreamSegmentsObservable
import com.veltavo.adtech.eventstreams.module.observables.buildPassThroughEventStreamObservable
import com.veltavo.adtech.eventstreams.module.observables.buildStreamStartEventsObservable
import com.veltavo.adtech.eventstreams.schema.AdBreakSchema
import com.veltavo.adtech.eventstreams.schema.AdSchema
import com.veltavo.adtech.eventstreams.schema.BeaconAdBreakSchema
import com.veltavo.adtech.eventstreams.schema.BeaconAdSchema
import com.veltavo.adtech.eventstreams.schema.BeaconSchema
import com.veltavo.adtech.eventstreams.schema.BeaconVideoViewSchema
import com.veltavo.adtech.eventstreams.schema.ChapterSchema
import com.veltavo.adtech.eventstreams.schema.ErrorSchema
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema
import com.veltavo.adtech.eventstreams.schema.VideoPlayerSchema
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.CompositeDisposable

/**
 * Main Event Streams module interface and output events definitions
 *
 * @param deviceType - Type of the device running the ads
 * @param adapter - [AdTechEventStreamsCallbacks] - callback to route the mapped schemas
 * @param coordinatorApi - Reference to [CoordinatorModuleApi]
 *
 */
public class EventStreamsModule(
    public val deviceType: DeviceType,
    public val adapter: AdTechEventStreamsCallbacks,
    coordinatorApi: CoordinatorModuleApi,
    schedulerProvider: SchedulerProvider = SchedulerProvider.default)
    : AdModule<EventStreamsModule.EventsModuleOutputEvent> {

    /**
     * Each subclass has its own branch in the dispatch `when` in init, so a new subclass reaches
     * the adapter only once a matching branch and adapter call are added there.
     */
    public sealed class EventsModuleOutputEvent : AdModuleEvent {
        /**
         * The only variant without EventStreamsAttributes: its ids, stream type and optional start
         * type are held directly rather than delegated.
         */
        public data class VideoPlayer(
            override val action: VideoPlayerSchema.Action,
            override val videoId: String,
            override val playbackStartType: EventStreamsPlaybackStartType? = null,
            override val playbackId: String,
            override val streamType: EventStreamsStreamType) : EventsModuleOutputEvent(), VideoPlayerSchema {

            /**
             * Replaces the data-class toString with a one-line summary that prints action.type
             * instead of the whole action.
             */
            override fun toString() = "VideoPlayer [${action.type}] playbackId: $playbackId | videoId: $videoId | streamType: $streamType | playbackStartType: $playbackStartType"
        }

        /**
         * Properties of EventStreamsAttributes, such as contentPosition, streamPosition, wallClock
         * and streamTimer used in toString, are delegated to eventStreamsAttributes through `by`,
         * so they are read from that object on each access. Data-class equality compares the
         * eventStreamsAttributes object itself, not the delegated values separately.
         */
        public data class Playback(
            public val eventStreamsAttributes: EventStreamsAttributes,
            override val action: PlaybackSchema.Action,
            override val collectionId: String? = null,
            override val isPaused: Boolean,
            override val isFullScreen: Boolean?,
            override val videoResolution: Dims?,
            override val personalized: Boolean? = null,
            override val closedCaptionsEnabled: Boolean?,
            override val closedCaptionsLanguage: String?,
            override val audioLanguage: String? = null,
            override val videoStartTime: Long? = null,
            override val plannedAds: Int = 0
        ) : EventsModuleOutputEvent(),
            PlaybackSchema,
            EventStreamsAttributes by eventStreamsAttributes {

            /**
             * Every position and timer value printed here is read through the delegated
             * eventStreamsAttributes.
             */
            override fun toString() = "Playback [${action.type}] Time(c/s): $contentPosition/$streamPosition [$wallClock] | TotalStream: $streamTimer | isPaused: $isPaused | cc: (en=$closedCaptionsEnabled, lang=$closedCaptionsLanguage) | audioLanguage: $audioLanguage | fullScreen: $isFullScreen"
        }

        /**
         * chapterDuration is fully qualified because, inside this sealed class, the bare name
         * Playback resolves to the sibling Playback data class, not to the common Playback type.
         */
        public data class Chapter(
            public val eventStreamsAttributes: EventStreamsAttributes,
            override val action: ChapterSchema.Action,
            override val chapterIndex: Int,
            override val chapterDuration: com.veltavo.adtech.common.Playback.Duration
        ) : EventsModuleOutputEvent(),
            ChapterSchema,
            EventStreamsAttributes by eventStreamsAttributes {

            /**
             * playlistId is not a field of Chapter; it comes from the delegated
             * eventStreamsAttributes.
             */
            override fun toString() = "Chapter $chapterIndex [${action.type}] Time(c/s): $contentPosition/$streamPosition [$wallClock] PlaylistId: $playlistId"
        }

        /**
         * Delegates to two attribute objects at once: adIndex, breakType and breakIndex come from
         * adAttributes, and the positions and wall clock come from eventStreamsAttributes.
         */
        public data class Ad(
            public val eventStreamsAttributes: EventStreamsAttributes,
            public val adAttributes: EventStreamsLinearAdAttributes,
            override val action: AdSchema.Action,
            override val isPaused: Boolean
        ) : EventsModuleOutputEvent(),
            AdSchema,
            EventStreamsLinearAdAttributes by adAttributes,
            EventStreamsAttributes by eventStreamsAttributes {

            /**
             * Mixes values from both delegates with the own isPaused flag.
             */
            override fun toString() = "Ad $adIndex [${action.type}] :: $breakType break($breakIndex) | Time(c/s): $contentPosition/$streamPosition [$wallClock] | Paused: $isPaused"
        }

        /**
         * numAds, breakType, breakIndex and adBreakDuration are delegated to adBreakAttributes,
         * and the timing values to eventStreamsAttributes.
         */
        public data class AdBreak(
            public val eventStreamsAttributes: EventStreamsAttributes,
            public val adBreakAttributes: EventStreamsAdBreakAttributes,
            override val action: AdBreakSchema.Action
        ) : EventsModuleOutputEvent(),
            AdBreakSchema,
            EventStreamsAdBreakAttributes by adBreakAttributes,
            EventStreamsAttributes by eventStreamsAttributes {

            override fun toString() = "AdBreak $breakIndex [${action.type}] :: $breakType | Time(c/s): $contentPosition/$streamPosition [$wallClock] | Ads: $numAds Duration: $adBreakDuration"
        }

        /**
         * A beacon at video-view level: apart from the delegated common attributes, it holds only
         * the action and the beacon URL.
         */
        public data class BeaconVideoView(
            public val eventStreamsAttributes: EventStreamsAttributes,
            override val action: BeaconSchema.Action,
            override val beaconUrl: String
        ) : EventsModuleOutputEvent(),
            BeaconVideoViewSchema,
            EventStreamsAttributes by eventStreamsAttributes {

            /**
             * Prints only the action and URL and leaves out the delegated attributes.
             */
            override fun toString() = "$action | $beaconUrl"
        }

        /**
         * Combines break-level attributes with the beacon URL and its
         * BeaconAdBreakSchema.BeaconType.
         */
        public data class BeaconAdBreak(
            public val eventStreamsAttributes: EventStreamsAttributes,
            public val adBreakAttributes: EventStreamsAdBreakAttributes,
            override val action: BeaconSchema.Action,
            override val beaconUrl: String,
            override val beaconType: BeaconAdBreakSchema.BeaconType
        ) : EventsModuleOutputEvent(),
            BeaconAdBreakSchema,
            EventStreamsAdBreakAttributes by adBreakAttributes,
            EventStreamsAttributes by eventStreamsAttributes {

            override fun toString() = "$action | $beaconUrl"
        }

        /**
         * Carries both ad and common attributes plus beaconIndex, which the adapter receives
         * alongside the beacon type and URL.
         */
        public data class BeaconAd(
            public val eventStreamsAttributes: EventStreamsAttributes,
            public val adAttributes: EventStreamsLinearAdAttributes,
            override val action: BeaconSchema.Action,
            override val beaconType: BeaconAdSchema.BeaconType,
            override val beaconUrl: String,
            override val beaconIndex: Int
        ) : EventsModuleOutputEvent(),
            BeaconAdSchema,
            EventStreamsLinearAdAttributes by adAttributes,
            EventStreamsAttributes by eventStreamsAttributes {

            /**
             * Includes beaconType and beaconIndex so that several beacons for one ad can be told
             * apart in output.
             */
            override fun toString() = "$action | $beaconType | $beaconUrl | beaconIndex: $beaconIndex"
        }

        /**
         * Only type and code are required; message, severity and name default to null when the
         * error source does not supply them.
         */
        public data class Error(
            public val eventStreamsAttributes: EventStreamsAttributes,
            override val action: ErrorSchema.Action,
            override val type: String,
            override val code: String,
            override val message: String? = null,
            override val severity: ErrorSchema.Severity? = null,
            override val name: String? = null
        ) : EventsModuleOutputEvent(),
            ErrorSchema,
            EventStreamsAttributes by eventStreamsAttributes {

            /**
             * A null message prints as the text "null" through string interpolation.
             */
            override fun toString() = "Error: ($type/$code) $message | Time(c/s): $contentPosition/$streamPosition [$wallClock]"
        }
    }

    /**
     * Serves both as the Observer fed by the merged streams in init and as the stream exposed
     * through AdModule. PublishSubject does not replay, so a subscriber only receives events
     * emitted after it attaches.
     */
    override val moduleEventsPublisher: PublishSubject<EventsModuleOutputEvent> = PublishSubject.create()
    /**
     * Holds the adapter dispatch subscription so that release can cut it.
     */
    private val disposables = CompositeDisposable()

    init {
        // one player mapper is shared by the stream start and pass-through streams
        val playerEventMapper = PlayerEventToSchemaMapper()

        // Reads coordinator input events and maps stream-start events with a mapper built for this
        // deviceType.
        val startEventsObservable = buildStreamStartEventsObservable(
            inputEvents = coordinatorApi.coordinatorEventPublisher,
            streamStartEventMapper = StreamStartEventToSchemaMapper(deviceType),
            playerEventMapper = playerEventMapper)

        // Reads the same coordinator publisher as the start stream; both use the shared
        // playerEventMapper.
        val passThroughEventsObservable = buildPassThroughEventStreamObservable(
            inputEvents = coordinatorApi.coordinatorEventPublisher,
            playerEventMapper = playerEventMapper)

        // Errors are taken from two sources: the coordinator's input events and the output events
        // of the other modules.
        val errorInEventSchemaObservable = buildErrorSchemaObservable(
            moduleInputEvents = coordinatorApi.coordinatorEventPublisher,
            moduleOutputEvents = coordinatorApi.moduleOutputEvents,
            errorEventMapper = ErrorEventToSchemaMapper())

        // Beacons are derived only from other modules' output events, not from coordinator input.
        val beaconAddedObservable = buildBeaconEventStreamObservable(
            moduleOutputEvents = coordinatorApi.moduleOutputEvents,
            mapper = BeaconEventToSchemaMapper())

        // Coordinator events are moved onto the computation scheduler before the metadata
        // handling. Each loaded-metadata event gets a fresh EventStreamMapper built from that
        // metadata's playbackResponse, so segment mapping always uses the response that belongs to
        // it.
        val streamSegmentsEventsObservable = coordinatorApi.coordinatorEventPublisher
            .observeOn(schedulerProvider.computation())
            .flatMapAndSwitchOnLoadedMetadata { loadedMetadata ->
                val eventStreamMapper = EventStreamMapper(deviceType, loadedMetadata.playbackResponse)
                // A null playbackResponse yields an empty ad-break list, so segments are still
                // built for content with no ads; heartbeatStep is passed on from the coordinator.
                buildEventStreamStreamSegmentsObservable(
                    coordinatorApi.coordinatorEventPublisher,
                    loadedMetadata.playbackResponse?.adBreaks ?: emptyList(),
                    eventStreamMapper,
                    coordinatorApi.heartbeatStep)
            }

        // Passing the subject as the Observer forwards every merged item into it. Because merge
        // stops at the first error, an error from any one of the five sources also terminates the
        // subject and ends all further output.
        Observable
            .merge(listOf(
                startEventsObservable,
                passThroughEventsObservable,
                errorInEventSchemaObservable,
                beaconAddedObservable,
                streamSegmentsEventsObservable))
            .subscribe(moduleEventsPublisher)

        // Each subclass maps to exactly one adapter method, so the adapter receives typed schema
        // objects rather than the sealed base type.
        moduleEventsPublisher
            .subscribe { event ->
                when (event) {
                    is EventsModuleOutputEvent.Playback -> adapter.emitPlaybackSchema(event)
                    is EventsModuleOutputEvent.Ad -> adapter.emitAdSchema(event)
                    is EventsModuleOutputEvent.AdBreak -> adapter.emitAdBreakSchema(event)
                    is EventsModuleOutputEvent.Error -> adapter.emitErrorSchema(event)
                    is EventsModuleOutputEvent.Chapter -> adapter.emitChapterSchema(event)
                    is EventsModuleOutputEvent.BeaconVideoView -> adapter.emitBeaconVideoViewSchema(event)
                    is EventsModuleOutputEvent.BeaconAdBreak -> adapter.emitBeaconAdBreakSchema(event)
                    is EventsModuleOutputEvent.BeaconAd -> adapter.emitBeaconAdSchema(event)
                    is EventsModuleOutputEvent.VideoPlayer -> adapter.emitVideoPlayerSchemaSchema(event)
                }
            }.compositeWith(disposables)
    }

    /**
     * Completes the subject first so its subscribers see a normal end, then disposes the dispatch
     * subscription. The subject cannot be reused afterwards, so a released module emits nothing
     * more.
     */
    override fun release() {
        moduleEventsPublisher.onComplete()
        disposables.dispose()
    }
}
