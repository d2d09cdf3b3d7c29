package com.veltavo.player.castsender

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
import io.reactivex.rxjava3.core.Observable as l_2
import io.reactivex.rxjava3.subjects.BehaviorSubject as a_2
import io.reactivex.rxjava3.subjects.PublishSubject as b_2

/**
 * Stub implementation of EventConsumer and OverlayEventConsumer whose observables are backed
 * by private subjects that are never fed, so no events are ever emitted.
 */
class StubPlayerEventBus : EventConsumer, OverlayEventConsumer {
    /**
     * Each subject must be declared above the observable that wraps it, because property
     * initializers run top to bottom and the wrapping line reads the subject when the instance is
     * built. Nothing in this class ever hands a value to this or any other subject.
     */
    private val playbackStateEventSubject: a_2<PlaybackStateEvent> = a_2.create()
    /**
     * The override is typed as l_2 and built from hide(), so callers receive that view rather than
     * the private subject field. Every stream below follows this pattern.
     */
    override val playbackStateEventsObservable: l_2<PlaybackStateEvent> =
        playbackStateEventSubject.hide()

    private val videoRendererEventSubject: a_2<VideoRendererEvent> = a_2.create()
    override val videoRendererEventObservable: l_2<VideoRendererEvent> =
        videoRendererEventSubject.hide()

    private val audioRendererEventSubject: a_2<AudioRendererEvent> = a_2.create()
    override val audioRendererEventObservable: l_2<AudioRendererEvent> =
        audioRendererEventSubject.hide()

    /**
     * Subjects here come from two factories: z_2.e gives the a_2 fields and
     * ColorModeAdapter.newTypedBuilder gives the b_2 fields. Each declared type has to match the
     * factory that fills it, so moving a stream to the other kind means changing both together.
     */
    private val playbackProgressSubject: b_2<PlaybackProgressEvent> = b_2.create()
    override val playbackProgressObservable: l_2<PlaybackProgressEvent> =
        playbackProgressSubject.hide()

    private val availableAudioTracksSubject: a_2<AvailableAudioTracksChangeEvent> = a_2.create()
    override val availableAudioTracksObservable: l_2<AvailableAudioTracksChangeEvent> =
        availableAudioTracksSubject.hide()

    private val availableTextTracksSubject: a_2<AvailableTextTracksChangeEvent> = a_2.create()
    override val availableTextTracksObservable: l_2<AvailableTextTracksChangeEvent> =
        availableTextTracksSubject.hide()

    private val imageTracksUpdatedSubject: a_2<ImageTracksUpdatedEvent> = a_2.create()
    override val imageTracksUpdatedObservable: l_2<ImageTracksUpdatedEvent> =
        imageTracksUpdatedSubject.hide()

    private val selectedTextTrackChangeSubject: a_2<SelectedTextTrackChangeEvent> = a_2.create()
    override val selectedTextTrackChangeObservable: l_2<SelectedTextTrackChangeEvent> =
        selectedTextTrackChangeSubject.hide()

    private val selectedAudioTrackChangeSubject: a_2<SelectedAudioTrackChangeEvent> = a_2.create()
    override val selectedAudioTrackChangeObservable: l_2<SelectedAudioTrackChangeEvent> =
        selectedAudioTrackChangeSubject.hide()

    private val timelineUpdateSubject: b_2<TimelineUpdatedEvent> = b_2.create()
    /**
     * This is the only stream that passes through distinctUntilChanged before hide. Keep that
     * order so the exposed observable is the filtered one.
     */
    override val timelineUpdateObservable: l_2<TimelineUpdatedEvent> =
        timelineUpdateSubject.distinctUntilChanged().hide()

    private val activeRangeChangeSubject: b_2<ActiveRangeChangeEvent> = b_2.create()
    override val activeRangeChangeObservable: l_2<ActiveRangeChangeEvent> =
        activeRangeChangeSubject.hide()

    private val rangeChangeSubject: b_2<RangeChangeEvent> = b_2.create()
    override val rangeChangeObservable: l_2<RangeChangeEvent> =
        rangeChangeSubject.hide()

    /**
     * This field lacks the Subject suffix but is the same kind of private b_2 as its neighbours.
     * It only backs cdnChangedObservable.
     */
    private val cdnChangedEvent: b_2<CdnChangedEvent> = b_2.create()

    override val cdnChangedObservable: l_2<CdnChangedEvent> =
        cdnChangedEvent.hide()

    private val lifecycleEventSubject: b_2<LifecycleEvent> = b_2.create()
    override val lifecycleEventObservable: l_2<LifecycleEvent> =
        lifecycleEventSubject.hide()


    private val castSessionEventSubject: a_2<CastSessionStateEvent> = a_2.create()
    override val castSessionStateEventObservable: l_2<CastSessionStateEvent> =
        castSessionEventSubject.hide()

    private val castRemotePlayerEventSubject: a_2<CastPlaybackStateEvent> = a_2.create()
    override val castRemotePlayerEventObservable: l_2<CastPlaybackStateEvent> =
        castRemotePlayerEventSubject.hide()

    private val scrubActionEventSubject: a_2<ScrubActionEvent> = a_2.create()
    override val scrubActionEventObservable: l_2<ScrubActionEvent> =
        scrubActionEventSubject.hide()

    private val uiEventSubject: a_2<PlayerUIEvent> = a_2.create()
    override val uiEventObservable: l_2<PlayerUIEvent> = uiEventSubject.hide()

    /**
     * This stream is a separate subject that no other subject feeds. It does not combine the
     * per-type streams above, so it stays silent like the rest.
     */
    private val allEventsSubject: b_2<PlaybackEvent> = b_2.create()
    override val allEventsObservable: l_2<PlaybackEvent> =
        allEventsSubject.hide()

    /**
     * Built with z_2.e, like the a_2 fields above.
     */
    private val overlayEventsSubject: a_2<PlayerOverlayEvent> = a_2.create()
    override val overlayEventsObservable: l_2<PlayerOverlayEvent> = overlayEventsSubject.hide()

    private val timedMetadataEventSubject: b_2<TimedMetadataEvent> = b_2.create()
    override val timedMetadataEventObservable: l_2<TimedMetadataEvent> =
        timedMetadataEventSubject.hide()

    /**
     * Initializers that span two lines behave the same as the one-line ones. The subject still has
     * to come before the observable that reads it.
     */
    private val presentationTimedMetadataEventSubject: b_2<PresentationTimedMetadataEvent> =
        b_2.create()
    override val presentationTimedMetadataEventObservable: l_2<PresentationTimedMetadataEvent> =
        presentationTimedMetadataEventSubject.hide()

    private val playerVideoViewSizeChangedEventSubject: b_2<PlayerVideoViewSizeChangedEvent> =
        b_2.create()
    override val playerVideoViewSizeChangedEventObservable: l_2<PlayerVideoViewSizeChangedEvent> =
        playerVideoViewSizeChangedEventSubject.hide()

    private val mediaSessionEventSubject: b_2<MediaSessionEvent> =
        b_2.create()
    override val mediaSessionEventObservable: l_2<MediaSessionEvent> =
        mediaSessionEventSubject.hide()

    private val pipStateChangedEventSubject: b_2<PIPStateChangedEvent> =
        b_2.create()
    override val pipStateChangedEventObservable: l_2<PIPStateChangedEvent> =
        pipStateChangedEventSubject.hide()

    private val contentDurationUpdatedSubject: b_2<ContentDurationUpdatedEvent> =
        b_2.create()

    override val contentDurationUpdatedObservable: l_2<ContentDurationUpdatedEvent> =
        contentDurationUpdatedSubject.hide()

    private val headlessModeChangeEventSubject: b_2<HeadlessModeChangeEvent> =
        b_2.create()

    override val headlessModeChangeEventObservable: l_2<HeadlessModeChangeEvent> =
        headlessModeChangeEventSubject.hide()

    private val playerConfigChangeSubject: a_2<PlayerConfigChangeEvent> = a_2.create()
    override val playerConfigChangeObservable: l_2<PlayerConfigChangeEvent> =
        playerConfigChangeSubject.hide()

    private val networkRequestEventSubject: b_2<NetworkRequestEvent> =
        b_2.create()
    override val networkRequestEventObservable: l_2<NetworkRequestEvent> =
        networkRequestEventSubject.hide()

    private val videoResizeModeChangedEventSubject: b_2<VideoResizeModeChangedEvent> =
        b_2.create()
    override val videoResizeModeChangedEventObservable: l_2<VideoResizeModeChangedEvent> =
        videoResizeModeChangedEventSubject.hide()

    private val audioStateChangedEventSubject: b_2<AudioStateChangeEvent> =
        b_2.create()
    override val audioStateChangedObservable: l_2<AudioStateChangeEvent> =
        audioStateChangedEventSubject.hide()

    private val drmConfigurationChangedEventSubject: b_2<DrmConfigurationChangedEvent> =
        b_2.create()
    override val drmConfigurationChangedObservable: l_2<DrmConfigurationChangedEvent> =
        drmConfigurationChangedEventSubject.hide()

    private val hostPlayerContainerSizeChangedEventSubject: b_2<HostPlayerContainerSizeChangedEvent> =
        b_2.create()
    override val hostPlayerContainerSizeChangedEventObservable: l_2<HostPlayerContainerSizeChangedEvent> =
        hostPlayerContainerSizeChangedEventSubject.hide()

    private val pinchToZoomResizeModeChangeEventSubject: b_2<PinchToZoomResizeModeChangeEvent> =
        b_2.create()
    override val pinchToZoomResizeModeChangeEventObservable: l_2<PinchToZoomResizeModeChangeEvent> =
        pinchToZoomResizeModeChangeEventSubject.hide()

    /**
     * This is the last subject and observable pair. Any stream added to the class needs its own
     * private subject declared above the override that wraps it.
     */
    private val listeningModeStateChangeSubject: a_2<ListeningModeStateChangeEvent> = a_2.create()
    override val listeningModeStateChangeObservable: l_2<ListeningModeStateChangeEvent> =
        listeningModeStateChangeSubject.hide()
}
