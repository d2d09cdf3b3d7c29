/*
 * Acts as the player's central event hub: each incoming PlaybackEvent is routed by runtime type to
 * its own per-type RxJava subject and is also copied onto one combined stream. publishEvent is the
 * single entry point. It stamps the event with the player id, updates the shared session flags
 * (media-engine-active, released, current content metadata), picks a gated or ungated path for the
 * event, and then reports it. Cast sender events are translated in init and sent through the same
 * entry point. release completes the subjects listed in completeAllSubjects, drops the cast
 * subscriptions, and turns every later publish call into a no-op.
 */
package com.veltavo.player.events

import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.cast.SessionStateEvent
import com.veltavo.player.cast.toAvailableAudioTracksChangeEvent
import com.veltavo.player.cast.toAvailableTextTracksChangeEvent
import com.veltavo.player.cast.toPlaybackStateEvent
import com.veltavo.player.cast.toSelectedAudioTrackChangeEvent
import com.veltavo.player.cast.toSelectedTextTrackChangeEvent
import com.veltavo.player.common.core.PlayerId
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
import com.veltavo.player.common.events.HeadlessModeChangeEvent
import com.veltavo.player.common.events.HostPlayerContainerSizeChangedEvent
import com.veltavo.player.common.events.ImageTracksUpdatedEvent
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.LifecycleEvent.OnDestroy
import com.veltavo.player.common.events.ListeningModeStateChangeEvent
import com.veltavo.player.common.events.MediaSessionEvent
import com.veltavo.player.common.events.NetworkRequestEvent
import com.veltavo.player.common.events.PIPStateChangedEvent
import com.veltavo.player.common.events.PinchToZoomResizeModeChangeEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlaybackStateEvent.BufferingEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.BufferingStartEvent
import com.veltavo.player.common.events.PlaybackStateEvent.ErrorEvent
import com.veltavo.player.common.events.PlaybackStateEvent.FirstFrameRenderEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PausedEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackCompleteEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInitiatedEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackSessionEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackSessionInvalidatedEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlayingEvent
import com.veltavo.player.common.events.PlaybackStateEvent.SeekEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.SeekStartEvent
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
import com.veltavo.player.common.events.UIEventPublisher
import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.common.events.VideoResizeModeChangedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.reporting.Reporter
import com.veltavo.player.reporting.model.PlaybackEventReportData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Implements three publishing interfaces over one set of subjects, so UI, overlay and playback
 * producers all share the same released and media-engine state.
 */
class PlayerEventBus(
    castSenderController: RemotePlayer,
    private val playerId: PlayerId
) : EventBus, UIEventPublisher, OverlayEventBus {

    /**
     * Gate for engine-driven events. It is set true on PlaybackInfoResolutionEndEvent and false on
     * PlaybackSessionEndEvent or PlaybackSessionInvalidatedEvent. While false, events sent through
     * publishEventIfMediaEngineActive are dropped, not queued.
     */
    private var isMediaEngineActive = false
    /**
     * Flipped once, at the end of release, and never reset. After that, publishEvent,
     * publishUIEvent and publishOverlayEvent do nothing.
     */
    private var isReleased = false
    /**
     * Holds the metadata of the latest PlaybackInitiatedEvent and is only replaced by the next
     * one. Its downloadId is attached to every reported event, including events from before any
     * initiation, when it is null.
     */
    private var currentContentMetadata: ContentMetadata? = null

    /**
     * Holds only the cast subscriptions made in init; release clears them.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Receives every event that passes through the private publishEvent helper, so it sees exactly
     * what the typed subjects see. Overlay events, mirrored duplicates that were gated out, and
     * filtered state events never reach it.
     */
    private val allEventsSubject: PublishSubject<PlaybackEvent> = PublishSubject.create()
    /**
     * hide() wraps the subject so that callers holding the Observable cannot cast it back and push
     * events themselves.
     */
    override val allEventsObservable: Observable<PlaybackEvent> = allEventsSubject.hide()

    /**
     * BehaviorSubject replays its latest value to each new subscriber. A late subscriber to this
     * stream therefore gets the current track list right away, not only future changes.
     */
    private val availableAudioTracksSubject: BehaviorSubject<AvailableAudioTracksChangeEvent> = BehaviorSubject.create()
    override val availableAudioTracksObservable: Observable<AvailableAudioTracksChangeEvent> = availableAudioTracksSubject.hide()

    private val availableTextTracksSubject: BehaviorSubject<AvailableTextTracksChangeEvent> = BehaviorSubject.create()
    override val availableTextTracksObservable: Observable<AvailableTextTracksChangeEvent> = availableTextTracksSubject.hide()

    private val imageTracksUpdatedSubject: BehaviorSubject<ImageTracksUpdatedEvent> = BehaviorSubject.create()
    override val imageTracksUpdatedObservable: Observable<ImageTracksUpdatedEvent> = imageTracksUpdatedSubject.hide()

    private val selectedTextTrackChangeSubject: BehaviorSubject<SelectedTextTrackChangeEvent> = BehaviorSubject.create()
    override val selectedTextTrackChangeObservable: Observable<SelectedTextTrackChangeEvent> = selectedTextTrackChangeSubject.hide()

    private val selectedAudioTrackChangeSubject: BehaviorSubject<SelectedAudioTrackChangeEvent> = BehaviorSubject.create()
    override val selectedAudioTrackChangeObservable: Observable<SelectedAudioTrackChangeEvent> = selectedAudioTrackChangeSubject.hide()

    /**
     * Also serves as the memory for duplicate filtering: publishPlaybackStateEvent compares each
     * new state event with this subject's current value.
     */
    private val playbackStateEventSubject: BehaviorSubject<PlaybackStateEvent> = BehaviorSubject.create()
    override val playbackStateEventsObservable: Observable<PlaybackStateEvent> = playbackStateEventSubject.hide()

    private val videoRendererEventSubject: BehaviorSubject<VideoRendererEvent> = BehaviorSubject.create()
    override val videoRendererEventObservable: Observable<VideoRendererEvent> = videoRendererEventSubject.hide()

    private val audioRendererEventSubject: BehaviorSubject<AudioRendererEvent> = BehaviorSubject.create()
    override val audioRendererEventObservable: Observable<AudioRendererEvent> = audioRendererEventSubject.hide()

    /**
     * PublishSubject keeps no value, so progress ticks emitted before a subscription are lost to
     * that subscriber.
     */
    private val playbackProgressSubject: PublishSubject<PlaybackProgressEvent> = PublishSubject.create()
    override val playbackProgressObservable: Observable<PlaybackProgressEvent> = playbackProgressSubject.hide()

    private val timelineUpdateSubject: PublishSubject<TimelineUpdatedEvent> = PublishSubject.create()
    override val timelineUpdateObservable: Observable<TimelineUpdatedEvent> = timelineUpdateSubject.hide()

    /**
     * Fed by two paths: direct ActiveRangeChangeEvents, and
     * RangeChangeEvent.ActiveRangeChangeEvents mirrored from publishRangeChangeEvent.
     */
    private val activeRangeChangeSubject: PublishSubject<ActiveRangeChangeEvent> = PublishSubject.create()
    override val activeRangeChangeObservable: Observable<ActiveRangeChangeEvent> = activeRangeChangeSubject.hide()

    /**
     * Fed directly by RangeChangeEvents, and also by leaf-range active changes mirrored from
     * publishActiveRangeChangeEvent.
     */
    private val rangeChangeSubject: PublishSubject<RangeChangeEvent> = PublishSubject.create()
    override val rangeChangeObservable: Observable<RangeChangeEvent> = rangeChangeSubject.hide()

    private val cdnChangedSubject: PublishSubject<CdnChangedEvent> = PublishSubject.create()
    override val cdnChangedObservable: Observable<CdnChangedEvent> = cdnChangedSubject.hide()

    private val lifecycleEventSubject: PublishSubject<LifecycleEvent> = PublishSubject.create()
    override val lifecycleEventObservable: Observable<LifecycleEvent> = lifecycleEventSubject.hide()

    /**
     * Receives cast session states mapped in init, and any CastSessionStateEvent published
     * directly.
     */
    private val castSessionEventSubject: BehaviorSubject<CastSessionStateEvent> = BehaviorSubject.create()
    override val castSessionStateEventObservable: Observable<CastSessionStateEvent> = castSessionEventSubject.hide()

    private val castRemotePlayerEventSubject: BehaviorSubject<CastPlaybackStateEvent> = BehaviorSubject.create()
    override val castRemotePlayerEventObservable: Observable<CastPlaybackStateEvent> = castRemotePlayerEventSubject.hide()
    private val scrubActionEventSubject: BehaviorSubject<ScrubActionEvent> = BehaviorSubject.create()
    override val scrubActionEventObservable: Observable<ScrubActionEvent> = scrubActionEventSubject.hide()

    private val uiEventSubject: BehaviorSubject<PlayerUIEvent> = BehaviorSubject.create()
    override val uiEventObservable: Observable<PlayerUIEvent> = uiEventSubject.hide()

    /**
     * Written only by publishOverlayEvent. Overlay events bypass publishEvent, so they never reach
     * the combined stream or the reporter.
     */
    private val overlayEventsSubject: BehaviorSubject<PlayerOverlayEvent> = BehaviorSubject.create()
    override val overlayEventsObservable: Observable<PlayerOverlayEvent> = overlayEventsSubject.hide()

    private val timedMetadataEventSubject: PublishSubject<TimedMetadataEvent> = PublishSubject.create()
    override val timedMetadataEventObservable: Observable<TimedMetadataEvent> = timedMetadataEventSubject.hide()

    private val presentationTimedMetadataEventSubject: PublishSubject<PresentationTimedMetadataEvent> = PublishSubject.create()
    override val presentationTimedMetadataEventObservable: Observable<PresentationTimedMetadataEvent> =
        presentationTimedMetadataEventSubject.hide()

    private val playerVideoViewSizeChangedEventSubject: BehaviorSubject<PlayerVideoViewSizeChangedEvent> =
        BehaviorSubject.create()
    override val playerVideoViewSizeChangedEventObservable: Observable<PlayerVideoViewSizeChangedEvent> =
        playerVideoViewSizeChangedEventSubject.hide()

    private val mediaSessionEventSubject: PublishSubject<MediaSessionEvent> = PublishSubject.create()
    override val mediaSessionEventObservable: Observable<MediaSessionEvent> = mediaSessionEventSubject.hide()

    private val pipStateChangedEventSubject: PublishSubject<PIPStateChangedEvent> = PublishSubject.create()
    override val pipStateChangedEventObservable: Observable<PIPStateChangedEvent> = pipStateChangedEventSubject.hide()

    private val contentDurationUpdatedSubject: PublishSubject<ContentDurationUpdatedEvent> = PublishSubject.create()
    override val contentDurationUpdatedObservable: Observable<ContentDurationUpdatedEvent> = contentDurationUpdatedSubject.hide()

    private val headlessModeChangeEventSubject: PublishSubject<HeadlessModeChangeEvent> = PublishSubject.create()
    override val headlessModeChangeEventObservable: Observable<HeadlessModeChangeEvent> = headlessModeChangeEventSubject.hide()

    private val playerConfigChangeSubject: BehaviorSubject<PlayerConfigChangeEvent> = BehaviorSubject.create()
    override val playerConfigChangeObservable: Observable<PlayerConfigChangeEvent> = playerConfigChangeSubject.hide()

    private val networkRequestEventSubject: PublishSubject<NetworkRequestEvent> = PublishSubject.create()
    override val networkRequestEventObservable: Observable<NetworkRequestEvent> = networkRequestEventSubject.hide()

    private val videoResizeModeChangedEventSubject: PublishSubject<VideoResizeModeChangedEvent> = PublishSubject.create()
    override val videoResizeModeChangedEventObservable: Observable<VideoResizeModeChangedEvent> = videoResizeModeChangedEventSubject.hide()

    private val audioStateChangedEventSubject: BehaviorSubject<AudioStateChangeEvent> = BehaviorSubject.create()
    override val audioStateChangedObservable: Observable<AudioStateChangeEvent> = audioStateChangedEventSubject.hide()

    private val drmConfigurationChangedEventSubject: PublishSubject<DrmConfigurationChangedEvent> = PublishSubject.create()
    override val drmConfigurationChangedObservable: Observable<DrmConfigurationChangedEvent> = drmConfigurationChangedEventSubject.hide()

    private val hostPlayerContainerSizeChangedEventSubject: PublishSubject<HostPlayerContainerSizeChangedEvent> = PublishSubject.create()
    override val hostPlayerContainerSizeChangedEventObservable: Observable<HostPlayerContainerSizeChangedEvent> =
        hostPlayerContainerSizeChangedEventSubject.hide()

    private val pinchToZoomResizeModeChangeEventSubject: PublishSubject<PinchToZoomResizeModeChangeEvent> = PublishSubject.create()
    override val pinchToZoomResizeModeChangeEventObservable: Observable<PinchToZoomResizeModeChangeEvent> =
        pinchToZoomResizeModeChangeEventSubject.hide()

    private val listeningModeStateChangeSubject: BehaviorSubject<ListeningModeStateChangeEvent> = BehaviorSubject.create()
    override val listeningModeStateChangeObservable: Observable<ListeningModeStateChangeEvent> =
        listeningModeStateChangeSubject.hide()

    /**
     * Subscribes to the cast controller's streams for the whole life of the bus. Each value is
     * converted and passed to publishEvent, so cast events follow the same released check, engine
     * gating and reporting as local ones.
     */
    init {
        castSenderController.castEvents.sessionStateObservable
                .map<CastSessionStateEvent> {
                    // Maps each remote session state to a new bus event. There is one branch per
                    // SessionStateEvent subtype and no else, so a new subtype would need a branch
                    // here.
                    when (it) {
                        is SessionStateEvent.Connected -> CastSessionStateEvent.Connected()
                        is SessionStateEvent.NotConnected -> CastSessionStateEvent.NotConnected()
                        is SessionStateEvent.NoDevicesAvailable -> CastSessionStateEvent.NoDevicesAvailable()
                        is SessionStateEvent.Connecting -> CastSessionStateEvent.Connecting()
                    }
                }
                .subscribe { publishEvent(it) }.addTo(compositeDisposable)

        // The converted event is routed by its runtime type in publishEvent, so a state event from
        // a remote player passes through the same duplicate filtering and engine gating as local
        // playback.
        castSenderController.castEvents.castRemotePlayerEventObservable
                .subscribe { publishEvent(it.toPlaybackStateEvent()) }.addTo(compositeDisposable)

        // Available-track lists from cast are dropped while the media engine is inactive, because
        // publishEvent gates that type. The selected-track events below are not gated.
        castSenderController.castEvents.castAvailableAudioTracksObservable
                .subscribe { publishEvent(it.toAvailableAudioTracksChangeEvent()) }.addTo(compositeDisposable)

        castSenderController.castEvents.castSelectedAudioTrackObservable
                .subscribe { publishEvent(it.toSelectedAudioTrackChangeEvent()) }.addTo(compositeDisposable)

        castSenderController.castEvents.castAvailableTextTracksObservable
                .subscribe { publishEvent(it.toAvailableTextTracksChangeEvent()) }.addTo(compositeDisposable)

        castSenderController.castEvents.castSelectedTextTrackObservable
                .subscribe { publishEvent(it.toSelectedTextTrackChangeEvent()) }.addTo(compositeDisposable)
    }

    /**
     * Signals onComplete to each subject listed here. Their subscribers then end, and a late
     * subscriber to a completed BehaviorSubject receives only the completion, not the last value.
     * Subjects not listed here are left open.
     */
    private fun completeAllSubjects() {
        availableAudioTracksSubject.onComplete()
        availableTextTracksSubject.onComplete()
        imageTracksUpdatedSubject.onComplete()
        selectedTextTrackChangeSubject.onComplete()
        selectedAudioTrackChangeSubject.onComplete()
        playbackStateEventSubject.onComplete()
        videoRendererEventSubject.onComplete()
        audioRendererEventSubject.onComplete()
        playbackProgressSubject.onComplete()
        timelineUpdateSubject.onComplete()
        activeRangeChangeSubject.onComplete()
        cdnChangedSubject.onComplete()
        lifecycleEventSubject.onComplete()
        castSessionEventSubject.onComplete()
        castRemotePlayerEventSubject.onComplete()
        scrubActionEventSubject.onComplete()
        uiEventSubject.onComplete()
        overlayEventsSubject.onComplete()
        timedMetadataEventSubject.onComplete()
        playerVideoViewSizeChangedEventSubject.onComplete()
        mediaSessionEventSubject.onComplete()
        pipStateChangedEventSubject.onComplete()
        contentDurationUpdatedSubject.onComplete()
        headlessModeChangeEventSubject.onComplete()
        videoResizeModeChangedEventSubject.onComplete()
        playerConfigChangeSubject.onComplete()
        networkRequestEventSubject.onComplete()
        audioStateChangedEventSubject.onComplete()
        presentationTimedMetadataEventSubject.onComplete()
        listeningModeStateChangeSubject.onComplete()
    }

    /**
     * @see [UIEventPublisher.publishUIEvent]
     */
    override fun publishUIEvent(event: PlayerUIEvent) {
        // The released check is repeated here even though publishEvent checks it again. The UI
        // path therefore has the same guard whether or not the routing changes.
        if (notReleased()) {
            publishEvent(event)
        }
    }

    /**
     * Entry point for all non-overlay events. Once released, the whole body is skipped, including
     * reporting.
     */
    override fun publishEvent(event: PlaybackEvent) {
        if (notReleased()) {
            // Called before routing, so every subscriber and the reporter receive the event
            // already tied to this bus's playerId.
            event.initialize(playerId)
            // The when takes the first branch whose type matches. An event that implements several
            // of these types goes to the earliest one listed. Types with no branch fall to else:
            // they reach no subject and not the combined stream, but they are still reported.
            when (event) {
                is PlaybackStateEvent -> {
                    when (event) {
                        is PlaybackInitiatedEvent -> {
                            // Updated before the event is published, so the reporter call below
                            // already uses the new download id.
                            currentContentMetadata = event.contentMetadata
                        }
                        is PlaybackInfoResolutionEndEvent -> {
                            // Set before publishPlaybackStateEvent runs. Any gated event published
                            // after this, including from a subscriber reacting to this event, gets
                            // through.
                            isMediaEngineActive = true
                        }
                        is PlaybackSessionEndEvent, is PlaybackSessionInvalidatedEvent -> {
                            // Both session-ending events close the gate. For example, a
                            // PlayingEvent arriving after PlaybackSessionEndEvent is dropped until
                            // the next PlaybackInfoResolutionEndEvent.
                            isMediaEngineActive = false
                        }
                        else -> {}
                    }

                    // The state flags above change even when this call later drops the event as a
                    // duplicate or as gated.
                    publishPlaybackStateEvent(event)
                }
                is VideoRendererEvent -> publishEventIfMediaEngineActive(
                    videoRendererEventSubject,
                    event
                )
                is AudioRendererEvent -> publishEventIfMediaEngineActive(
                    audioRendererEventSubject,
                    event
                )
                is PlaybackProgressEvent -> publishEventIfMediaEngineActive(
                    playbackProgressSubject,
                    event
                )
                is AvailableAudioTracksChangeEvent -> publishEventIfMediaEngineActive(
                    availableAudioTracksSubject,
                    event
                )
                is SelectedAudioTrackChangeEvent -> publishEvent(
                    selectedAudioTrackChangeSubject,
                    event
                )
                is SelectedTextTrackChangeEvent -> publishEvent(
                    selectedTextTrackChangeSubject,
                    event
                )
                is AvailableTextTracksChangeEvent -> publishEventIfMediaEngineActive(
                    availableTextTracksSubject,
                    event
                )
                is ImageTracksUpdatedEvent -> publishEventIfMediaEngineActive(
                    imageTracksUpdatedSubject,
                    event
                )
                is TimelineUpdatedEvent -> publishEvent(timelineUpdateSubject, event)
                is LifecycleEvent -> {
                    // OnDestroy is emitted first, so lifecycle subscribers see it before their
                    // stream completes in release.
                    publishEvent(lifecycleEventSubject, event)
                    if (event is OnDestroy) {
                        // After release, isReleased is true, but execution is already inside the
                        // notReleased block, so the reporter line below still runs for this
                        // OnDestroy.
                        release()
                    }
                }
                is CastSessionStateEvent -> publishEvent(castSessionEventSubject, event)
                is CastPlaybackStateEvent -> publishEvent(castRemotePlayerEventSubject, event)
                is ScrubActionEvent -> publishEvent(scrubActionEventSubject, event)
                is ListeningModeStateChangeEvent -> publishEvent(listeningModeStateChangeSubject, event)
                is PlayerUIEvent -> publishEvent(uiEventSubject, event)
                is TimedMetadataEvent -> publishEventIfMediaEngineActive(
                    timedMetadataEventSubject,
                    event
                )
                is ActiveRangeChangeEvent -> publishActiveRangeChangeEvent(event)
                is RangeChangeEvent -> publishRangeChangeEvent(event)
                is CdnChangedEvent -> publishEvent(cdnChangedSubject, event)
                is PlayerVideoViewSizeChangedEvent -> publishEvent(
                    playerVideoViewSizeChangedEventSubject,
                    event
                )
                is MediaSessionEvent -> publishEvent(mediaSessionEventSubject, event)
                is PIPStateChangedEvent -> publishEvent(pipStateChangedEventSubject, event)
                is ContentDurationUpdatedEvent -> publishEventIfMediaEngineActive(
                    contentDurationUpdatedSubject, event
                )
                is HeadlessModeChangeEvent -> publishEvent(headlessModeChangeEventSubject, event)
                is PlayerConfigChangeEvent -> publishEvent(playerConfigChangeSubject, event)
                is NetworkRequestEvent -> publishEventIfMediaEngineActive(networkRequestEventSubject, event)
                is VideoResizeModeChangedEvent -> publishEvent(videoResizeModeChangedEventSubject, event)
                is AudioStateChangeEvent -> publishEvent(audioStateChangedEventSubject, event)
                is DrmConfigurationChangedEvent -> publishEvent(drmConfigurationChangedEventSubject, event)
                is HostPlayerContainerSizeChangedEvent -> publishEvent(
                    hostPlayerContainerSizeChangedEventSubject,
                    event
                )
                is PresentationTimedMetadataEvent -> publishEventIfMediaEngineActive(
                    presentationTimedMetadataEventSubject,
                    event
                )
                is PinchToZoomResizeModeChangeEvent -> publishEvent(
                    pinchToZoomResizeModeChangeEventSubject,
                    event
                )
                else -> Unit
            }
            // Runs for every event accepted while not released: routed, filtered as a duplicate,
            // gated out, or unmatched. The report therefore describes what was submitted, not what
            // subscribers received.
            Reporter.event(PlaybackEventReportData(event, currentContentMetadata?.downloadId))
        }
    }

    /**
     * Overlay events skip initialize, the combined stream and the reporter. They go only to the
     * overlay subject.
     */
    override fun publishOverlayEvent(event: PlayerOverlayEvent) {
        if (notReleased()) {
            overlayEventsSubject.onNext(event)
        }
    }

    /**
     * Subjects complete first, then compositeDisposable.clear() runs, then the flag is set. While
     * completion callbacks run, isReleased is still false, so events published from those
     * callbacks are still accepted.
     */
    override fun release() {
        // Completion callbacks run synchronously here, before the cast subscriptions are cleared.
        // An event arriving from cast during this call is still routed.
        completeAllSubjects()
        // clear() disposes the cast subscriptions but leaves the container reusable. Nothing in
        // this class adds to it again after init.
        compositeDisposable.clear()
        isReleased = true
    }

    /**
     * Shared guard for the three public publish methods.
     */
    private fun notReleased() = !isReleased


    /**
     * Handles an ActiveRangeChangeEvent and mirrors it onto the range change stream when its range
     * is a LeafRange.
     */
    private fun publishActiveRangeChangeEvent(event: ActiveRangeChangeEvent) {

        // The original event and its mirror are both gated on the media engine, so either both
        // reach subscribers or neither does.
        publishEventIfMediaEngineActive(activeRangeChangeSubject, event)

        // Leaf ranges are mirrored onto the range change stream
        if (event.range is LeafRange) {
            // The mirror is pushed straight to the subject and does not go back through
            // publishEvent. It therefore skips initialize and the reporter, and cannot bounce back
            // through publishRangeChangeEvent into another mirror.
            var rangeChangeEvent = RangeChangeEvent.ActiveRangeChangeEvent(event.range as LeafRange, event.atRangeStart)
            publishEventIfMediaEngineActive(rangeChangeSubject, rangeChangeEvent)
        }
    }

    /**
     * Sends the event to the combined stream first and then to its typed subject. A subscriber on
     * allEventsObservable therefore sees each event before the typed subscribers do.
     */
    private fun <T : PlaybackEvent> publishEvent(subject: Subject<T>, event: T) {
        allEventsSubject.onNext(event)
        subject.onNext(event)
    }

    /**
     * The drop is silent: nothing is buffered for when the engine later becomes active.
     */
    private fun <T : PlaybackEvent> publishEventIfMediaEngineActive(
        subject: Subject<T>,
        event: T
    ) {
        // Reads the flag at the moment of the call, so events published in the same publishEvent
        // call that changed it already see the new value.
        if (isMediaEngineActive) publishEvent(subject, event)
    }

    /**
     * Applies duplicate filtering first, then decides by subtype whether the event needs an active
     * media engine.
     */
    private fun publishPlaybackStateEvent(event: PlaybackStateEvent) {

        // Filter duplicate state events of the same type as the last one
        // ErrorEvent is always published
        if (event !is ErrorEvent) {
            // Compares exact runtime classes, so two different subclasses never count as
            // duplicates. If value is null, the event always passes.
            if (playbackStateEventSubject.value?.javaClass == event.javaClass) {
                // Example: if the last stored value is a PausedEvent and another PausedEvent
                // arrives, it is dropped, but a PlayingEvent passes. A gated event that was
                // dropped never becomes the stored value. So if a PausedEvent is dropped while the
                // engine is inactive, a later PausedEvent is still checked against the older
                // value.
                return
            }
        }

        // Playback events are only published while the media engine is active,
        // all other state events are published regardless
        when (event) {
            is PlayingEvent,
            is PausedEvent,
            is PlaybackCompleteEvent,
            is SeekStartEvent,
            is SeekEndEvent,
            is FirstFrameRenderEvent,
            is BufferingStartEvent,
            is BufferingEndEvent -> publishEventIfMediaEngineActive(
                playbackStateEventSubject,
                event
            )
            else -> publishEvent(playbackStateEventSubject, event)
        }
    }

    /**
     * Handles a RangeChangeEvent and mirrors its active-range variant onto the active range
     * stream.
     */
    private fun publishRangeChangeEvent(event: RangeChangeEvent) {
        // Other RangeChangeEvent variants go only to the range stream, through the else branch
        // below.
        publishEventIfMediaEngineActive(rangeChangeSubject, event)
        // Active range changes are mirrored onto the active range stream
        when(event) {
            is RangeChangeEvent.ActiveRangeChangeEvent -> {
                // Built from the range and atRangeStart of the range event. Like the mirror in
                // publishActiveRangeChangeEvent, it skips publishEvent, initialize and the
                // reporter, so the two mirrors never trigger each other.
                val chEvent = ActiveRangeChangeEvent(event.range, event.atRangeStart)
                publishEventIfMediaEngineActive(activeRangeChangeSubject, chEvent)
            }
            else -> {}
        }
    }

}
