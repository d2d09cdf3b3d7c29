/*
 * Supplies the player's event and overlay-event streams as streams that stay silent. Each
 * overridden observable is a hide() view over its own private BehaviorSubject or PublishSubject.
 * Nothing in the class calls onNext, onComplete or onError on any subject, so a subscriber gets no
 * items and no terminal signal. The streams share no state and need no call order, and subscribing
 * to one never affects another. The kind of subject behind a stream decides whether it would
 * replay its latest item to late subscribers, which matters only once code pushes items.
 */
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
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Stub implementation of EventConsumer and OverlayEventConsumer whose observables are backed
 * by private subjects that are never fed, so no events are ever emitted.
 */
class StubPlayerEventBus : EventConsumer, OverlayEventConsumer {
    /**
     * BehaviorSubject.create() takes no seed value, so a new subscriber receives nothing until an
     * item is pushed. Once an item is pushed, each later subscriber would get that latest item at
     * once. Since none is pushed here, operators that wait for a first item, such as first() or
     * take(1) without a timeout, never finish on this stream.
     */
    private val playbackStateEventSubject: BehaviorSubject<PlaybackStateEvent> = BehaviorSubject.create()
    /**
     * The override is typed as Observable and built from hide(), so callers receive that view rather than
     * the private subject field. Every stream below follows this pattern.
     */
    override val playbackStateEventsObservable: Observable<PlaybackStateEvent> =
        playbackStateEventSubject.hide()

    /**
     * The renderer streams are BehaviorSubject-backed, so a renderer event, once pushed, would
     * also reach subscribers that attach after it.
     */
    private val videoRendererEventSubject: BehaviorSubject<VideoRendererEvent> = BehaviorSubject.create()
    override val videoRendererEventObservable: Observable<VideoRendererEvent> =
        videoRendererEventSubject.hide()

    private val audioRendererEventSubject: BehaviorSubject<AudioRendererEvent> = BehaviorSubject.create()
    override val audioRendererEventObservable: Observable<AudioRendererEvent> =
        audioRendererEventSubject.hide()

    /**
     * Subjects here come from two factories: z_2.e gives the BehaviorSubject fields and
     * ColorModeAdapter.newTypedBuilder gives the PublishSubject fields. Each declared type has to match the
     * factory that fills it, so moving a stream to the other kind means changing both together.
     */
    private val playbackProgressSubject: PublishSubject<PlaybackProgressEvent> = PublishSubject.create()
    /**
     * PublishSubject.create() keeps no history, so a subscriber would see only items pushed after
     * it subscribes. Progress and the other PublishSubject streams here therefore never replay an
     * earlier item, unlike the BehaviorSubject ones.
     */
    override val playbackProgressObservable: Observable<PlaybackProgressEvent> =
        playbackProgressSubject.hide()

    /**
     * The track streams from here through the selected audio track are BehaviorSubject-backed. A
     * subscriber would start from the last pushed track list or selection rather than waiting for
     * the next change.
     */
    private val availableAudioTracksSubject: BehaviorSubject<AvailableAudioTracksChangeEvent> = BehaviorSubject.create()
    override val availableAudioTracksObservable: Observable<AvailableAudioTracksChangeEvent> =
        availableAudioTracksSubject.hide()

    private val availableTextTracksSubject: BehaviorSubject<AvailableTextTracksChangeEvent> = BehaviorSubject.create()
    override val availableTextTracksObservable: Observable<AvailableTextTracksChangeEvent> =
        availableTextTracksSubject.hide()

    private val imageTracksUpdatedSubject: BehaviorSubject<ImageTracksUpdatedEvent> = BehaviorSubject.create()
    override val imageTracksUpdatedObservable: Observable<ImageTracksUpdatedEvent> =
        imageTracksUpdatedSubject.hide()

    private val selectedTextTrackChangeSubject: BehaviorSubject<SelectedTextTrackChangeEvent> = BehaviorSubject.create()
    override val selectedTextTrackChangeObservable: Observable<SelectedTextTrackChangeEvent> =
        selectedTextTrackChangeSubject.hide()

    private val selectedAudioTrackChangeSubject: BehaviorSubject<SelectedAudioTrackChangeEvent> = BehaviorSubject.create()
    override val selectedAudioTrackChangeObservable: Observable<SelectedAudioTrackChangeEvent> =
        selectedAudioTrackChangeSubject.hide()

    /**
     * Timeline updates are the only stream with an operator between the subject and hide().
     */
    private val timelineUpdateSubject: PublishSubject<TimelineUpdatedEvent> = PublishSubject.create()
    /**
     * distinctUntilChanged compares each item with the one before it using equals() and drops
     * equal repeats. It keeps that previous item per subscription, so two subscribers filter
     * independently. For example, pushing events A, A, B would give each subscriber A then B.
     * hide() is applied last, after the filter.
     */
    override val timelineUpdateObservable: Observable<TimelineUpdatedEvent> =
        timelineUpdateSubject.distinctUntilChanged().hide()

    /**
     * Active range changes and range changes are separate PublishSubjects, so an item pushed on
     * one would not appear on the other.
     */
    private val activeRangeChangeSubject: PublishSubject<ActiveRangeChangeEvent> = PublishSubject.create()
    override val activeRangeChangeObservable: Observable<ActiveRangeChangeEvent> =
        activeRangeChangeSubject.hide()

    private val rangeChangeSubject: PublishSubject<RangeChangeEvent> = PublishSubject.create()
    override val rangeChangeObservable: Observable<RangeChangeEvent> =
        rangeChangeSubject.hide()

    /**
     * This field lacks the Subject suffix but is the same kind of private PublishSubject as its neighbours.
     * It only backs cdnChangedObservable.
     */
    private val cdnChangedEvent: PublishSubject<CdnChangedEvent> = PublishSubject.create()

    /**
     * Exposes cdnChangedEvent through the same hide() view as every other stream, so callers
     * cannot reach the subject.
     */
    override val cdnChangedObservable: Observable<CdnChangedEvent> =
        cdnChangedEvent.hide()

    private val lifecycleEventSubject: PublishSubject<LifecycleEvent> = PublishSubject.create()
    override val lifecycleEventObservable: Observable<LifecycleEvent> =
        lifecycleEventSubject.hide()


    /**
     * Cast session state and cast remote playback state are BehaviorSubject-backed. A subscriber
     * attaching mid-session would get the last pushed state at once, if one had been pushed.
     */
    private val castSessionEventSubject: BehaviorSubject<CastSessionStateEvent> = BehaviorSubject.create()
    override val castSessionStateEventObservable: Observable<CastSessionStateEvent> =
        castSessionEventSubject.hide()

    private val castRemotePlayerEventSubject: BehaviorSubject<CastPlaybackStateEvent> = BehaviorSubject.create()
    override val castRemotePlayerEventObservable: Observable<CastPlaybackStateEvent> =
        castRemotePlayerEventSubject.hide()

    private val scrubActionEventSubject: BehaviorSubject<ScrubActionEvent> = BehaviorSubject.create()
    override val scrubActionEventObservable: Observable<ScrubActionEvent> =
        scrubActionEventSubject.hide()

    /**
     * UI events are BehaviorSubject-backed, so the latest UI event would replay to each new
     * subscriber.
     */
    private val uiEventSubject: BehaviorSubject<PlayerUIEvent> = BehaviorSubject.create()
    override val uiEventObservable: Observable<PlayerUIEvent> = uiEventSubject.hide()

    private val allEventsSubject: PublishSubject<PlaybackEvent> = PublishSubject.create()
    /**
     * allEventsSubject is its own subject, not a merge of the other streams. An item pushed on any
     * other subject would not show up here; only pushes to allEventsSubject would.
     */
    override val allEventsObservable: Observable<PlaybackEvent> =
        allEventsSubject.hide()

    /**
     * Built with z_2.e, like the BehaviorSubject fields above.
     */
    private val overlayEventsSubject: BehaviorSubject<PlayerOverlayEvent> = BehaviorSubject.create()
    /**
     * Overlay events are BehaviorSubject-backed, so each new subscriber would receive the latest
     * overlay event once one exists.
     */
    override val overlayEventsObservable: Observable<PlayerOverlayEvent> = overlayEventsSubject.hide()

    /**
     * Timed metadata and presentation timed metadata are separate PublishSubject streams with no
     * link between them.
     */
    private val timedMetadataEventSubject: PublishSubject<TimedMetadataEvent> = PublishSubject.create()
    override val timedMetadataEventObservable: Observable<TimedMetadataEvent> =
        timedMetadataEventSubject.hide()

    private val presentationTimedMetadataEventSubject: PublishSubject<PresentationTimedMetadataEvent> =
        PublishSubject.create()
    override val presentationTimedMetadataEventObservable: Observable<PresentationTimedMetadataEvent> =
        presentationTimedMetadataEventSubject.hide()

    private val playerVideoViewSizeChangedEventSubject: PublishSubject<PlayerVideoViewSizeChangedEvent> =
        PublishSubject.create()
    /**
     * View size changes have no replay, so a subscriber attaching after a resize would not learn
     * the current size from this stream.
     */
    override val playerVideoViewSizeChangedEventObservable: Observable<PlayerVideoViewSizeChangedEvent> =
        playerVideoViewSizeChangedEventSubject.hide()

    private val mediaSessionEventSubject: PublishSubject<MediaSessionEvent> =
        PublishSubject.create()
    override val mediaSessionEventObservable: Observable<MediaSessionEvent> =
        mediaSessionEventSubject.hide()

    private val pipStateChangedEventSubject: PublishSubject<PIPStateChangedEvent> =
        PublishSubject.create()
    override val pipStateChangedEventObservable: Observable<PIPStateChangedEvent> =
        pipStateChangedEventSubject.hide()

    /**
     * A subscriber that joins after a duration update would not receive it, because PublishSubject
     * drops items pushed before subscription.
     */
    private val contentDurationUpdatedSubject: PublishSubject<ContentDurationUpdatedEvent> =
        PublishSubject.create()

    override val contentDurationUpdatedObservable: Observable<ContentDurationUpdatedEvent> =
        contentDurationUpdatedSubject.hide()

    private val headlessModeChangeEventSubject: PublishSubject<HeadlessModeChangeEvent> =
        PublishSubject.create()

    override val headlessModeChangeEventObservable: Observable<HeadlessModeChangeEvent> =
        headlessModeChangeEventSubject.hide()

    /**
     * Player config changes are BehaviorSubject-backed, so the latest pushed config change would
     * replay to each new subscriber.
     */
    private val playerConfigChangeSubject: BehaviorSubject<PlayerConfigChangeEvent> = BehaviorSubject.create()
    override val playerConfigChangeObservable: Observable<PlayerConfigChangeEvent> =
        playerConfigChangeSubject.hide()

    private val networkRequestEventSubject: PublishSubject<NetworkRequestEvent> =
        PublishSubject.create()
    override val networkRequestEventObservable: Observable<NetworkRequestEvent> =
        networkRequestEventSubject.hide()

    private val videoResizeModeChangedEventSubject: PublishSubject<VideoResizeModeChangedEvent> =
        PublishSubject.create()
    override val videoResizeModeChangedEventObservable: Observable<VideoResizeModeChangedEvent> =
        videoResizeModeChangedEventSubject.hide()

    private val audioStateChangedEventSubject: PublishSubject<AudioStateChangeEvent> =
        PublishSubject.create()
    override val audioStateChangedObservable: Observable<AudioStateChangeEvent> =
        audioStateChangedEventSubject.hide()

    /**
     * DRM configuration changes are PublishSubject-backed and reach only subscribers present at
     * the time of the push.
     */
    private val drmConfigurationChangedEventSubject: PublishSubject<DrmConfigurationChangedEvent> =
        PublishSubject.create()
    override val drmConfigurationChangedObservable: Observable<DrmConfigurationChangedEvent> =
        drmConfigurationChangedEventSubject.hide()

    private val hostPlayerContainerSizeChangedEventSubject: PublishSubject<HostPlayerContainerSizeChangedEvent> =
        PublishSubject.create()
    /**
     * The host container size and the video view size are separate streams, so a push on one would
     * not appear on the other.
     */
    override val hostPlayerContainerSizeChangedEventObservable: Observable<HostPlayerContainerSizeChangedEvent> =
        hostPlayerContainerSizeChangedEventSubject.hide()

    private val pinchToZoomResizeModeChangeEventSubject: PublishSubject<PinchToZoomResizeModeChangeEvent> =
        PublishSubject.create()
    override val pinchToZoomResizeModeChangeEventObservable: Observable<PinchToZoomResizeModeChangeEvent> =
        pinchToZoomResizeModeChangeEventSubject.hide()

    /**
     * Listening mode state is the last BehaviorSubject-backed stream. Like every stream here it is
     * never fed, so its subscribers see neither a state nor completion.
     */
    private val listeningModeStateChangeSubject: BehaviorSubject<ListeningModeStateChangeEvent> = BehaviorSubject.create()
    override val listeningModeStateChangeObservable: Observable<ListeningModeStateChangeEvent> =
        listeningModeStateChangeSubject.hide()
}
