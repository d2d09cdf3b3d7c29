/*
 * Implements RemotePlayer with methods that only write a debug log line (or do nothing at all) and
 * with event consumers whose streams are backed by private RxJava subjects. Nothing in this class
 * feeds those subjects. Callers get the four consumers from properties fixed at construction. Each
 * consumer exposes its streams through hide(). The only value any stream delivers is the
 * NoDevicesAvailable event seeded in CastEvents. No method keeps state, so calls can come in any
 * order and any number of times, and isCasting reports false throughout.
 */
package com.veltavo.player.cast

import androidx.mediarouter.app.MediaRouteButton


import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.VideoResizeMode
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.AudioRendererEvent
import com.veltavo.player.common.events.AudioStateChangeEvent
import com.veltavo.player.common.events.AvailableAudioTracksChangeEvent
import com.veltavo.player.common.events.AvailableTextTracksChangeEvent
import com.veltavo.player.common.events.CastPlaybackStateEvent
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.CdnChangedEvent
import com.veltavo.player.common.events.ContentDurationUpdatedEvent
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.HeadlessModeChangeEvent
import com.veltavo.player.common.events.HostPlayerContainerSizeChangedEvent
import com.veltavo.player.common.events.ImageTracksUpdatedEvent
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.ListeningModeStateChangeEvent
import com.veltavo.player.common.events.MediaSessionEvent
import com.veltavo.player.common.events.NetworkRequestEvent
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.events.PIPStateChangedEvent
import com.veltavo.player.common.events.PinchToZoomResizeModeChangeEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerConfigChangeEvent
import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import com.veltavo.player.common.events.PresentationTimedMetadataEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.events.ScrubActionEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.events.TimedMetadataEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.common.events.VideoResizeModeChangedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.preload.PreloadLevel
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.tracks.ThumbnailMetadata
import com.veltavo.player.tracks.TrackControls
import com.veltavo.player.utils.log.PLogger

import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import io.reactivex.rxjava3.core.Observable



/**
 * No-op [RemotePlayer] used when casting is not available; calls are only logged
 * and the exposed event streams never emit (except the initial session state).
 */
class CastSenderControllerStub : RemotePlayer {

    /**
     * Each consumer is created once per controller, and the same instance is returned on every
     * read, so a stream a subscriber obtained earlier is the same object later.
     */
    override val events: EventConsumer = Events()
    override val overlayEvents: OverlayEventConsumer = OverlayEvents()
    /**
     * TrackControlsHandler holds no state; its selection calls only log.
     */
    override val trackControls: TrackControls = TrackControlsHandler()
    override val castEvents: CastEventConsumer = CastEvents()

    /**
     * The flag is ignored and init leaves nothing behind, so calling it first, more than once, or
     * not at all makes no difference to the other methods.
     */
    override fun init(isPerClassCastNamespaceEnabled: Boolean) {
        PLogger.d("CastSenderControllerStub - init")
    }

    /**
     * This is a computed getter rather than a stored value: every read writes a debug line and
     * then returns false, so code that polls this property logs once per poll.
     */
    override val isCasting: Boolean
        get() {
            PLogger.d("CastSenderControllerStub - isCasting")
            return false
        }

    /**
     * Unlike the other overrides this one does not log, so resize-mode requests leave no trace.
     */
    override fun setVideoResizeMode(mode: VideoResizeMode) {}

    /**
     * destroy only logs and completes no subject, so subscribers get no onComplete from this class
     * and must dispose of their own subscriptions.
     */
    override fun destroy() {
        PLogger.d("CastSenderControllerStub - destroy")
    }

    /**
     * This has no override modifier, so it is reachable only through the concrete
     * CastSenderControllerStub type; the button is neither configured nor stored.
     */
    fun setupCastButton(button: MediaRouteButton) {
        PLogger.d("CastSenderControllerStub - setupCastButton")
    }

    /**
     * The log text mentions a PiP state change event, but no PIPStateChangedEvent is emitted, and
     * the isPipOn value is not logged.
     */
    override fun setPictureInPictureModeEnabled(isPipOn: Boolean) {
        PLogger.d("CastSenderControllerStub - pipStateChangeEvent")
    }

    /**
     * The preferences object is neither stored nor applied.
     */
    override fun updatePlayerUserPreferencesData(playerUserPreferencesData: PlayerUserPreferencesData) {
        PLogger.d("CastSenderControllerStub - updatePlayerUserPreferenceData")
    }

    /**
     * Neither the metadata nor autoPlay is kept, so a later reload, play or seek has no loaded
     * content to act on.
     */
    override fun load(contentMetadata: ContentMetadata, autoPlay: Boolean) {
        PLogger.d("CastSenderControllerStub - load")
    }

    override fun reload() {
        PLogger.d("CastSenderControllerStub - reload")
    }

    /**
     * stop, like reload, only logs, since there is no playback state to reset.
     */
    override fun stop() {
        PLogger.d("CastSenderControllerStub - stop")
    }

    /**
     * The log line includes both arguments, so the enabled flag and the overlay id list can be
     * read from debug output even though nothing else happens.
     */
    override fun setHeadlessModeEnabled(enabled: Boolean, permittedOverlayIds: List<String>) {
        PLogger.d("CastSenderControllerStub - headless mode enabled=$enabled permittedOverlyIds=$permittedOverlayIds")
    }

    /**
     * Any PreloadLevel is accepted and ignored, along with the metadata.
     */
    override fun preload(contentMetadata: ContentMetadata, preloadLevel: PreloadLevel) {
        PLogger.d("CastSenderControllerStub - preload")
    }

    /**
     * Like setupCastButton, this has no override modifier; the map is neither stored nor
     * forwarded.
     */
    fun addExtraCustomData(extraCustomData: Map<String, Any>) {
        PLogger.d("CastSenderControllerStub - addExtraCustomData")
    }

    /**
     * pause and play change nothing, so no PlaybackStateEvent follows either call.
     */
    override fun pause() {
        PLogger.d("CastSenderControllerStub - pause")
    }

    override fun play() {
        PLogger.d("CastSenderControllerStub - play")
    }

    /**
     * The position and initiator are dropped, and no progress or range event is emitted in
     * response.
     */
    override fun seek(position: PlaybackPosition, seekInitiator: SeekInitiator) {
        PLogger.d("CastSenderControllerStub - seek")
    }

    override fun skip(skipDurationMs: Long, seekInitiator: SeekInitiator) {
        PLogger.d("CastSenderControllerStub - skip")
    }

    override fun skipStart(skipDurationMs: Long, seekInitiator: SeekInitiator) {
        PLogger.d("CastSenderControllerStub - skipStart")
    }

    /**
     * The cancelled flag is not logged, so a cancelled skip and a finished skip look the same in
     * debug output.
     */
    override fun skipStop(cancelled: Boolean) {
        PLogger.d("CastSenderControllerStub - skipStop")
    }

    /**
     * This overload also takes a starting ContentTime, referenced by its fully qualified name
     * because it is not imported. It writes the same log text as the two-argument skipStart, so
     * the log does not show which overload ran.
     */
    override fun skipStart(
        skipDurationMs: Long,
        initialStartPositionMs: com.veltavo.player.common.core.ContentTime,
        seekInitiator: SeekInitiator
    ) {
        PLogger.d("CastSenderControllerStub - skipStart")
    }

    /**
     * Every stream goes through hide(), which wraps the subject so a subscriber cannot cast it
     * back to a Subject and push events into it; only this class could call onNext. A
     * BehaviorSubject replays its latest value to new subscribers, while a PublishSubject forwards
     * only later events. None of these subjects starts with a value, so a subscriber to any of
     * them receives nothing.
     */
    class Events : EventConsumer {
        /**
         * BehaviorSubject.create() starts empty, so a new subscriber gets no cached track list; if
         * an emission were added, each later subscriber would receive the last one at once.
         */
        private val availableAudioTracksSubject: BehaviorSubject<AvailableAudioTracksChangeEvent> =
            BehaviorSubject.create()
        override val availableAudioTracksObservable =
            availableAudioTracksSubject.hide()

        private val availableTextTracksSubject: BehaviorSubject<AvailableTextTracksChangeEvent> =
            BehaviorSubject.create()
        override val availableTextTracksObservable =
            availableTextTracksSubject.hide()

        private val selectedTextTrackChangeSubject: BehaviorSubject<SelectedTextTrackChangeEvent> =
            BehaviorSubject.create()
        override val selectedTextTrackChangeObservable =
            selectedTextTrackChangeSubject.hide()

        private val selectedAudioTrackChangeSubject: BehaviorSubject<SelectedAudioTrackChangeEvent> =
            BehaviorSubject.create()
        override val selectedAudioTrackChangeObservable =
            selectedAudioTrackChangeSubject.hide()

        private val imageTracksUpdatedSubject: BehaviorSubject<ImageTracksUpdatedEvent> =
            BehaviorSubject.create()
        override val imageTracksUpdatedObservable =
            imageTracksUpdatedSubject.hide()

        private val playbackStateEventSubject: BehaviorSubject<PlaybackStateEvent> =
            BehaviorSubject.create()
        override val playbackStateEventsObservable =
            playbackStateEventSubject.hide()

        private val videoRendererEventSubject: BehaviorSubject<VideoRendererEvent> =
            BehaviorSubject.create()
        override val videoRendererEventObservable =
            videoRendererEventSubject.hide()

        private val audioRendererEventSubject: BehaviorSubject<AudioRendererEvent> =
            BehaviorSubject.create()
        override val audioRendererEventObservable =
            audioRendererEventSubject.hide()

        /**
         * Progress and the following streams through lifecycle use PublishSubject, so they would
         * deliver only events raised after subscription, with nothing replayed.
         */
        private val playbackProgressSubject: PublishSubject<PlaybackProgressEvent> =
            PublishSubject.create()
        override val playbackProgressObservable =
            playbackProgressSubject.hide()

        private val timelineUpdateSubject: PublishSubject<TimelineUpdatedEvent> =
            PublishSubject.create()
        override val timelineUpdateObservable =
            timelineUpdateSubject.hide()

        private val activeRangeChangeSubject: PublishSubject<ActiveRangeChangeEvent> =
            PublishSubject.create()
        override val activeRangeChangeObservable =
            activeRangeChangeSubject.hide()

        private val rangeChangeSubject: PublishSubject<RangeChangeEvent> =
            PublishSubject.create()
        override val rangeChangeObservable =
            rangeChangeSubject.hide()

        private val cdnChangedEvent: PublishSubject<CdnChangedEvent> =
            PublishSubject.create()
        override val cdnChangedObservable =
            cdnChangedEvent.hide()

        private val lifecycleEventSubject: PublishSubject<LifecycleEvent> =
            PublishSubject.create()
        override val lifecycleEventObservable =
            lifecycleEventSubject.hide()

        /**
         * This stream is separate from CastEvents.sessionStateObservable: it has no default, so it
         * delivers nothing, whereas the CastEvents stream replays NoDevicesAvailable.
         */
        private val castSessionEventSubject: BehaviorSubject<CastSessionStateEvent> =
            BehaviorSubject.create()
        override val castSessionStateEventObservable =
            castSessionEventSubject.hide()

        private val castRemotePlayerEventSubject: BehaviorSubject<CastPlaybackStateEvent> =
            BehaviorSubject.create()
        override val castRemotePlayerEventObservable =
            castRemotePlayerEventSubject.hide()

        private val scrubActionEventSubject: BehaviorSubject<ScrubActionEvent> =
            BehaviorSubject.create()
        override val scrubActionEventObservable =
            scrubActionEventSubject.hide()

        private val uiEventSubject: BehaviorSubject<PlayerUIEvent> =
            BehaviorSubject.create()
        override val uiEventObservable =
            uiEventSubject.hide()

        /**
         * Nothing here forwards the other streams' events into this combined PlaybackEvent stream,
         * so it stays as silent as they are.
         */
        private val allEventsSubject: PublishSubject<PlaybackEvent> =
            PublishSubject.create()
        override val allEventsObservable =
            allEventsSubject.hide()

        private val timedMetadataEventSubject: PublishSubject<TimedMetadataEvent> =
            PublishSubject.create()
        override val timedMetadataEventObservable =
            timedMetadataEventSubject.hide()

        private val presentationTimedMetadataEventSubject: PublishSubject<PresentationTimedMetadataEvent> =
            PublishSubject.create()
        override val presentationTimedMetadataEventObservable =
            presentationTimedMetadataEventSubject.hide()


        private val playerVideoViewSizeChangedEventSubject: PublishSubject<PlayerVideoViewSizeChangedEvent> =
            PublishSubject.create()
        override val playerVideoViewSizeChangedEventObservable = playerVideoViewSizeChangedEventSubject.hide()

        private val mediaSessionEventSubject: PublishSubject<MediaSessionEvent> =
            PublishSubject.create()

        override val mediaSessionEventObservable =
            mediaSessionEventSubject.hide()

        private val pipStateChangedEventSubject: PublishSubject<PIPStateChangedEvent> =
            PublishSubject.create()

        override val pipStateChangedEventObservable =
            pipStateChangedEventSubject.hide()

        private val contentDurationUpdatedSubject: PublishSubject<ContentDurationUpdatedEvent> =
            PublishSubject.create()
        override val contentDurationUpdatedObservable =
            contentDurationUpdatedSubject.hide()

        private val headlessModeChangeEventSubject: PublishSubject<HeadlessModeChangeEvent> =
            PublishSubject.create()
        override val headlessModeChangeEventObservable =
            headlessModeChangeEventSubject.hide()


        /**
         * Player config is held in a BehaviorSubject, so once a config was pushed, each subscriber
         * would receive the current one on subscribe; as created, it holds none.
         */
        private val playerConfigChangeSubject: BehaviorSubject<PlayerConfigChangeEvent> =
            BehaviorSubject.create()
        override val playerConfigChangeObservable =
            playerConfigChangeSubject.hide()

        private val networkRequestEventSubject: PublishSubject<NetworkRequestEvent> =
            PublishSubject.create()
        override val networkRequestEventObservable = networkRequestEventSubject.hide()



        private val videoResizeModeChangedEventSubject: PublishSubject<VideoResizeModeChangedEvent> =
            PublishSubject.create()
        override val videoResizeModeChangedEventObservable =
            videoResizeModeChangedEventSubject.hide()

        private val audioStateChangedEventSubject: PublishSubject<AudioStateChangeEvent> =
            PublishSubject.create()
        override val audioStateChangedObservable =
            audioStateChangedEventSubject.hide()

        private val drmConfigurationChangedEventSubject: PublishSubject<DrmConfigurationChangedEvent> =
            PublishSubject.create()
        override val drmConfigurationChangedObservable =
            drmConfigurationChangedEventSubject.hide()

        private val hostPlayerContainerSizeChangedEventSubject: PublishSubject<HostPlayerContainerSizeChangedEvent> =
            PublishSubject.create()
        override val hostPlayerContainerSizeChangedEventObservable =
            hostPlayerContainerSizeChangedEventSubject.hide()

        private val pinchToZoomResizeModeChangeEventSubject: PublishSubject<PinchToZoomResizeModeChangeEvent> =
            PublishSubject.create()
        override val pinchToZoomResizeModeChangeEventObservable =
            pinchToZoomResizeModeChangeEventSubject.hide()

        private val listeningModeStateChangeSubject: BehaviorSubject<ListeningModeStateChangeEvent> =
            BehaviorSubject.create()
        override val listeningModeStateChangeObservable =
            listeningModeStateChangeSubject.hide()
    }

    /**
     * Cast-specific streams; the subjects are private, so only this class can put values into
     * them.
     */
    class CastEvents : CastEventConsumer {
        /**
         * createDefault seeds the subject, so each subscriber receives a NoDevicesAvailable event
         * as soon as it subscribes. That one instance is created per CastEvents and shared by all
         * of its subscribers.
         */
        private val sessionStatePublisher: BehaviorSubject<SessionStateEvent> =
            BehaviorSubject.createDefault(SessionStateEvent.NoDevicesAvailable())
        /**
         * The explicit Observable types pin each property to the interface type, so changing a subject's
         * kind does not silently change what CastEventConsumer exposes.
         */
        override val sessionStateObservable: Observable<SessionStateEvent> =
            sessionStatePublisher.hide()
        private val castRemotePlayerEventSubject: BehaviorSubject<CastRemotePlayerEvent> =
            BehaviorSubject.create()
        override val castRemotePlayerEventObservable: Observable<CastRemotePlayerEvent> =
            castRemotePlayerEventSubject.hide()
        private val castAvailableAudioTracksSubject: BehaviorSubject<CastAvailableAudioTracksChangeEvent> =
            BehaviorSubject.create()
        override val castAvailableAudioTracksObservable: Observable<CastAvailableAudioTracksChangeEvent> =
            castAvailableAudioTracksSubject.hide()
        private val castAvailableTextTracksSubject: BehaviorSubject<CastAvailableTextTracksChangeEvent> =
            BehaviorSubject.create()
        override val castAvailableTextTracksObservable: Observable<CastAvailableTextTracksChangeEvent> =
            castAvailableTextTracksSubject.hide()
        private val castSelectedTextTrackChangeSubject: BehaviorSubject<CastSelectedTextTrackChangeEvent> =
            BehaviorSubject.create()
        override val castSelectedTextTrackObservable: Observable<CastSelectedTextTrackChangeEvent> =
            castSelectedTextTrackChangeSubject.hide()
        private val castSkipEventSubject: BehaviorSubject<CastSkipEvent> =
            BehaviorSubject.create()
        override val castSkipEventObservable: Observable<CastSkipEvent> =
            castSkipEventSubject.hide()
        private val castUpNextEventSubject: BehaviorSubject<CastUpNextEvent> =
            BehaviorSubject.create()
        override val castUpNextEventObservable: Observable<CastUpNextEvent> =
            castUpNextEventSubject.hide()
        /**
         * With Unit as the element type, an event here would carry no data beyond its arrival.
         * Because this is a BehaviorSubject, a single emission would be replayed to every later
         * subscriber.
         */
        private val castCancelUpNextEventSubject: BehaviorSubject<Unit> =
            BehaviorSubject.create()
        override val castCancelUpNextEventObservable: Observable<Unit> =
            castCancelUpNextEventSubject.hide()
        private val castSelectedAudioTrackChangeSubject: BehaviorSubject<CastSelectedAudioTrackChangeEvent> =
            BehaviorSubject.create()
        override val castSelectedAudioTrackObservable: Observable<CastSelectedAudioTrackChangeEvent> =
            castSelectedAudioTrackChangeSubject.hide()
    }

    /**
     * Overlay events are exposed the same way, through a hidden and initially empty
     * BehaviorSubject, so overlay subscribers receive no event.
     */
    class OverlayEvents : OverlayEventConsumer {
        private val overlayEventsSubject: BehaviorSubject<PlayerOverlayEvent> = BehaviorSubject.create()
        override val overlayEventsObservable = overlayEventsSubject.hide()
    }

    class TrackControlsHandler : TrackControls {
        override fun selectAudioTrack(id: String) {
            PLogger.d("CastSenderControllerStub - selectAudioTrack")
        }

        /**
         * The id is nullable only for text tracks, but neither a null nor a non-null id is
         * recorded or logged.
         */
        override fun selectTextTrack(id: String?) {
            PLogger.d("CastSenderControllerStub - selectTextTrack")
        }
        /**
         * Returns null for every track id, position and size, without logging or checking the
         * arguments, so callers must handle a missing thumbnail.
         */
        override fun getThumbnailMetadata(trackId: String, positionMs: Long, width: Int, height: Int): ThumbnailMetadata? = null
    }
}
