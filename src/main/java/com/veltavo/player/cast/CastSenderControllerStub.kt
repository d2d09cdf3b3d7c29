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

import io.reactivex.rxjava3.subjects.BehaviorSubject as a_2
import io.reactivex.rxjava3.subjects.PublishSubject as b_2

import io.reactivex.rxjava3.core.Observable as l_2



/**
 * No-op [RemotePlayer] used when casting is not available; calls are only logged
 * and the exposed event streams never emit (except the initial session state).
 */
class CastSenderControllerStub : RemotePlayer {

    /**
     * Created once per stub and kept for its lifetime, so every subscriber of a given consumer
     * shares the same streams. Nothing in this class ever pushes into them.
     */
    override val events: EventConsumer = Events()
    override val overlayEvents: OverlayEventConsumer = OverlayEvents()
    override val trackControls: TrackControls = TrackControlsHandler()
    override val castEvents: CastEventConsumer = CastEvents()

    /**
     * The flag is ignored. Nothing is set up, so repeated calls only log again.
     */
    override fun init(isPerClassCastNamespaceEnabled: Boolean) {
        PLogger.d("CastSenderControllerStub - init")
    }

    /**
     * Always false, whatever was called before, so a check on this never sees an active cast
     * session.
     */
    override val isCasting: Boolean
        get() {
            PLogger.d("CastSenderControllerStub - isCasting")
            return false
        }

    /**
     * Unlike the other members this does not even log, so resize requests leave no trace.
     */
    override fun setVideoResizeMode(mode: VideoResizeMode) {}

    /**
     * The stub holds no resources, so destroy can be called any number of times. Calls made
     * afterwards behave the same as before.
     */
    override fun destroy() {
        PLogger.d("CastSenderControllerStub - destroy")
    }

    /**
     * Not part of the interface. The button is left untouched, so nothing here wires it to a route
     * or changes its visibility.
     */
    fun setupCastButton(button: MediaRouteButton) {
        PLogger.d("CastSenderControllerStub - setupCastButton")
    }

    override fun setPictureInPictureModeEnabled(isPipOn: Boolean) {
        PLogger.d("CastSenderControllerStub - pipStateChangeEvent")
    }

    override fun updatePlayerUserPreferencesData(playerUserPreferencesData: PlayerUserPreferencesData) {
        PLogger.d("CastSenderControllerStub - updatePlayerUserPreferenceData")
    }

    /**
     * Neither the metadata nor autoPlay is kept, so a later reload has nothing to reload and also
     * only logs.
     */
    override fun load(contentMetadata: ContentMetadata, autoPlay: Boolean) {
        PLogger.d("CastSenderControllerStub - load")
    }

    override fun reload() {
        PLogger.d("CastSenderControllerStub - reload")
    }

    override fun stop() {
        PLogger.d("CastSenderControllerStub - stop")
    }

    /**
     * The ids are only printed into the log and never stored, so enabling headless mode changes no
     * later behaviour.
     */
    override fun setHeadlessModeEnabled(enabled: Boolean, permittedOverlayIds: List<String>) {
        PLogger.d("CastSenderControllerStub - headless mode enabled=$enabled permittedOverlyIds=$permittedOverlayIds")
    }

    override fun preload(contentMetadata: ContentMetadata, preloadLevel: PreloadLevel) {
        PLogger.d("CastSenderControllerStub - preload")
    }

    /**
     * The map is not retained or read. An empty or null-valued entry makes no difference.
     */
    fun addExtraCustomData(extraCustomData: Map<String, Any>) {
        PLogger.d("CastSenderControllerStub - addExtraCustomData")
    }

    override fun pause() {
        PLogger.d("CastSenderControllerStub - pause")
    }

    override fun play() {
        PLogger.d("CastSenderControllerStub - play")
    }

    /**
     * The position is ignored, and no progress, timeline or state event follows.
     */
    override fun seek(position: PlaybackPosition, seekInitiator: SeekInitiator) {
        PLogger.d("CastSenderControllerStub - seek")
    }

    override fun skip(skipDurationMs: Long, seekInitiator: SeekInitiator) {
        PLogger.d("CastSenderControllerStub - skip")
    }

    /**
     * Both skipStart overloads log the same text, so the log cannot tell which one was called.
     */
    override fun skipStart(skipDurationMs: Long, seekInitiator: SeekInitiator) {
        PLogger.d("CastSenderControllerStub - skipStart")
    }

    /**
     * No skip is ever started here, so there is nothing to stop. The cancelled flag is ignored.
     */
    override fun skipStop(cancelled: Boolean) {
        PLogger.d("CastSenderControllerStub - skipStop")
    }

    override fun skipStart(
        skipDurationMs: Long,
        initialStartPositionMs: com.veltavo.player.common.core.ContentTime,
        seekInitiator: SeekInitiator
    ) {
        PLogger.d("CastSenderControllerStub - skipStart")
    }

    /**
     * Every subject is private and exposed only through hide(), and nothing in this class pushes
     * into any of them, so subscribers receive no items. The observable properties take their
     * types from hide(). Swapping a subject between the two declared kinds therefore changes the
     * public property type, and it must still satisfy EventConsumer.
     */
    class Events : EventConsumer {
        private val availableAudioTracksSubject: a_2<AvailableAudioTracksChangeEvent> =
            a_2.create()
        override val availableAudioTracksObservable =
            availableAudioTracksSubject.hide()

        private val availableTextTracksSubject: a_2<AvailableTextTracksChangeEvent> =
            a_2.create()
        override val availableTextTracksObservable =
            availableTextTracksSubject.hide()

        private val selectedTextTrackChangeSubject: a_2<SelectedTextTrackChangeEvent> =
            a_2.create()
        override val selectedTextTrackChangeObservable =
            selectedTextTrackChangeSubject.hide()

        private val selectedAudioTrackChangeSubject: a_2<SelectedAudioTrackChangeEvent> =
            a_2.create()
        override val selectedAudioTrackChangeObservable =
            selectedAudioTrackChangeSubject.hide()

        private val imageTracksUpdatedSubject: a_2<ImageTracksUpdatedEvent> =
            a_2.create()
        override val imageTracksUpdatedObservable =
            imageTracksUpdatedSubject.hide()

        private val playbackStateEventSubject: a_2<PlaybackStateEvent> =
            a_2.create()
        override val playbackStateEventsObservable =
            playbackStateEventSubject.hide()

        private val videoRendererEventSubject: a_2<VideoRendererEvent> =
            a_2.create()
        override val videoRendererEventObservable =
            videoRendererEventSubject.hide()

        private val audioRendererEventSubject: a_2<AudioRendererEvent> =
            a_2.create()
        override val audioRendererEventObservable =
            audioRendererEventSubject.hide()

        /**
         * From here the subjects use the second declared kind. Which kind each stream uses is set
         * per stream, not by position in the list.
         */
        private val playbackProgressSubject: b_2<PlaybackProgressEvent> =
            b_2.create()
        override val playbackProgressObservable =
            playbackProgressSubject.hide()

        private val timelineUpdateSubject: b_2<TimelineUpdatedEvent> =
            b_2.create()
        override val timelineUpdateObservable =
            timelineUpdateSubject.hide()

        private val activeRangeChangeSubject: b_2<ActiveRangeChangeEvent> =
            b_2.create()
        override val activeRangeChangeObservable =
            activeRangeChangeSubject.hide()

        private val rangeChangeSubject: b_2<RangeChangeEvent> =
            b_2.create()
        override val rangeChangeObservable =
            rangeChangeSubject.hide()

        private val cdnChangedEvent: b_2<CdnChangedEvent> =
            b_2.create()
        override val cdnChangedObservable =
            cdnChangedEvent.hide()

        private val lifecycleEventSubject: b_2<LifecycleEvent> =
            b_2.create()
        override val lifecycleEventObservable =
            lifecycleEventSubject.hide()

        /**
         * This session stream has no starting value, unlike the session state in CastEvents. Code
         * that needs an initial session state should read CastEvents instead.
         */
        private val castSessionEventSubject: a_2<CastSessionStateEvent> =
            a_2.create()
        override val castSessionStateEventObservable =
            castSessionEventSubject.hide()

        private val castRemotePlayerEventSubject: a_2<CastPlaybackStateEvent> =
            a_2.create()
        override val castRemotePlayerEventObservable =
            castRemotePlayerEventSubject.hide()

        private val scrubActionEventSubject: a_2<ScrubActionEvent> =
            a_2.create()
        override val scrubActionEventObservable =
            scrubActionEventSubject.hide()

        private val uiEventSubject: a_2<PlayerUIEvent> =
            a_2.create()
        override val uiEventObservable =
            uiEventSubject.hide()

        /**
         * The aggregate stream stays silent too, because no individual stream here ever feeds it.
         */
        private val allEventsSubject: b_2<PlaybackEvent> =
            b_2.create()
        override val allEventsObservable =
            allEventsSubject.hide()

        private val timedMetadataEventSubject: b_2<TimedMetadataEvent> =
            b_2.create()
        override val timedMetadataEventObservable =
            timedMetadataEventSubject.hide()

        private val presentationTimedMetadataEventSubject: b_2<PresentationTimedMetadataEvent> =
            b_2.create()
        override val presentationTimedMetadataEventObservable =
            presentationTimedMetadataEventSubject.hide()


        private val playerVideoViewSizeChangedEventSubject: b_2<PlayerVideoViewSizeChangedEvent> =
            b_2.create()
        override val playerVideoViewSizeChangedEventObservable = playerVideoViewSizeChangedEventSubject.hide()

        private val mediaSessionEventSubject: b_2<MediaSessionEvent> =
            b_2.create()

        override val mediaSessionEventObservable =
            mediaSessionEventSubject.hide()

        private val pipStateChangedEventSubject: b_2<PIPStateChangedEvent> =
            b_2.create()

        override val pipStateChangedEventObservable =
            pipStateChangedEventSubject.hide()

        private val contentDurationUpdatedSubject: b_2<ContentDurationUpdatedEvent> =
            b_2.create()
        override val contentDurationUpdatedObservable =
            contentDurationUpdatedSubject.hide()

        private val headlessModeChangeEventSubject: b_2<HeadlessModeChangeEvent> =
            b_2.create()
        override val headlessModeChangeEventObservable =
            headlessModeChangeEventSubject.hide()


        private val playerConfigChangeSubject: a_2<PlayerConfigChangeEvent> =
            a_2.create()
        override val playerConfigChangeObservable =
            playerConfigChangeSubject.hide()

        private val networkRequestEventSubject: b_2<NetworkRequestEvent> =
            b_2.create()
        override val networkRequestEventObservable = networkRequestEventSubject.hide()



        private val videoResizeModeChangedEventSubject: b_2<VideoResizeModeChangedEvent> =
            b_2.create()
        override val videoResizeModeChangedEventObservable =
            videoResizeModeChangedEventSubject.hide()

        private val audioStateChangedEventSubject: b_2<AudioStateChangeEvent> =
            b_2.create()
        override val audioStateChangedObservable =
            audioStateChangedEventSubject.hide()

        private val drmConfigurationChangedEventSubject: b_2<DrmConfigurationChangedEvent> =
            b_2.create()
        override val drmConfigurationChangedObservable =
            drmConfigurationChangedEventSubject.hide()

        private val hostPlayerContainerSizeChangedEventSubject: b_2<HostPlayerContainerSizeChangedEvent> =
            b_2.create()
        override val hostPlayerContainerSizeChangedEventObservable =
            hostPlayerContainerSizeChangedEventSubject.hide()

        private val pinchToZoomResizeModeChangeEventSubject: b_2<PinchToZoomResizeModeChangeEvent> =
            b_2.create()
        override val pinchToZoomResizeModeChangeEventObservable =
            pinchToZoomResizeModeChangeEventSubject.hide()

        private val listeningModeStateChangeSubject: a_2<ListeningModeStateChangeEvent> =
            a_2.create()
        override val listeningModeStateChangeObservable =
            listeningModeStateChangeSubject.hide()
    }

    class CastEvents : CastEventConsumer {
        /**
         * The only value this stream is ever given is NoDevicesAvailable, supplied at
         * construction. No other session state is pushed afterwards.
         */
        private val sessionStatePublisher: a_2<SessionStateEvent> =
            a_2.createDefault(SessionStateEvent.NoDevicesAvailable())
        /**
         * The explicit l_2 types pin each property to the interface type, so changing a subject's
         * kind does not silently change what CastEventConsumer exposes.
         */
        override val sessionStateObservable: l_2<SessionStateEvent> =
            sessionStatePublisher.hide()
        private val castRemotePlayerEventSubject: a_2<CastRemotePlayerEvent> =
            a_2.create()
        override val castRemotePlayerEventObservable: l_2<CastRemotePlayerEvent> =
            castRemotePlayerEventSubject.hide()
        private val castAvailableAudioTracksSubject: a_2<CastAvailableAudioTracksChangeEvent> =
            a_2.create()
        override val castAvailableAudioTracksObservable: l_2<CastAvailableAudioTracksChangeEvent> =
            castAvailableAudioTracksSubject.hide()
        private val castAvailableTextTracksSubject: a_2<CastAvailableTextTracksChangeEvent> =
            a_2.create()
        override val castAvailableTextTracksObservable: l_2<CastAvailableTextTracksChangeEvent> =
            castAvailableTextTracksSubject.hide()
        private val castSelectedTextTrackChangeSubject: a_2<CastSelectedTextTrackChangeEvent> =
            a_2.create()
        override val castSelectedTextTrackObservable: l_2<CastSelectedTextTrackChangeEvent> =
            castSelectedTextTrackChangeSubject.hide()
        private val castSkipEventSubject: a_2<CastSkipEvent> =
            a_2.create()
        override val castSkipEventObservable: l_2<CastSkipEvent> =
            castSkipEventSubject.hide()
        private val castUpNextEventSubject: a_2<CastUpNextEvent> =
            a_2.create()
        override val castUpNextEventObservable: l_2<CastUpNextEvent> =
            castUpNextEventSubject.hide()
        /**
         * Items on this stream carry no payload of their own. As with the rest, none are ever
         * pushed.
         */
        private val castCancelUpNextEventSubject: a_2<Unit> =
            a_2.create()
        override val castCancelUpNextEventObservable: l_2<Unit> =
            castCancelUpNextEventSubject.hide()
        private val castSelectedAudioTrackChangeSubject: a_2<CastSelectedAudioTrackChangeEvent> =
            a_2.create()
        override val castSelectedAudioTrackObservable: l_2<CastSelectedAudioTrackChangeEvent> =
            castSelectedAudioTrackChangeSubject.hide()
    }

    class OverlayEvents : OverlayEventConsumer {
        /**
         * Overlay events go through a separate consumer from the playback events, and like them
         * never emit here.
         */
        private val overlayEventsSubject: a_2<PlayerOverlayEvent> = a_2.create()
        override val overlayEventsObservable = overlayEventsSubject.hide()
    }

    /**
     * Track selection does nothing beyond logging, so no selected-track event ever follows a call.
     */
    class TrackControlsHandler : TrackControls {
        override fun selectAudioTrack(id: String) {
            PLogger.d("CastSenderControllerStub - selectAudioTrack")
        }

        /**
         * A null id is accepted and ignored exactly like any other id.
         */
        override fun selectTextTrack(id: String?) {
            PLogger.d("CastSenderControllerStub - selectTextTrack")
        }
        /**
         * Returns null for every track, position and size, and unlike the other members does not
         * log.
         */
        override fun getThumbnailMetadata(trackId: String, positionMs: Long, width: Int, height: Int): ThumbnailMetadata? = null
    }
}
