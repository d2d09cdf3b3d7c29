/*
 * Declares a read-only contract that publishes playback events as RxJava 3 Observables, imported
 * here under the alias Observable2. One property exposes the base PlaybackEvent type, and each of
 * the others narrows the element type to a single event class, such as cast, track, size or
 * headless-mode events. Callers pick the stream that matches the events they need and subscribe to
 * it; the interface holds no state and requires no call order.
 */
package com.veltavo.player.common.events

import io.reactivex.rxjava3.core.Observable as Observable2

interface EventConsumer {
    /**
     * Typed as the base PlaybackEvent, so a subscriber gets values of any subtype and must check
     * types to tell them apart.
     */
    val allEventsObservable: Observable2<PlaybackEvent>
    val drmConfigurationChangedObservable: Observable2<DrmConfigurationChangedEvent>
    val cdnChangedObservable: Observable2<CdnChangedEvent>
    val lifecycleEventObservable: Observable2<LifecycleEvent>
    val scrubActionEventObservable: Observable2<ScrubActionEvent>
    val playbackProgressObservable: Observable2<PlaybackProgressEvent>
    val playbackStateEventsObservable: Observable2<PlaybackStateEvent>
    val timedMetadataEventObservable: Observable2<TimedMetadataEvent>
    val presentationTimedMetadataEventObservable: Observable2<PresentationTimedMetadataEvent>
    val audioStateChangedObservable: Observable2<AudioStateChangeEvent>
    val videoResizeModeChangedEventObservable: Observable2<VideoResizeModeChangedEvent>
    val mediaSessionEventObservable: Observable2<MediaSessionEvent>
    val uiEventObservable: Observable2<PlayerUIEvent>
    val availableAudioTracksObservable: Observable2<AvailableAudioTracksChangeEvent>
    val availableTextTracksObservable: Observable2<AvailableTextTracksChangeEvent>
    val selectedAudioTrackChangeObservable: Observable2<SelectedAudioTrackChangeEvent>
    val selectedTextTrackChangeObservable: Observable2<SelectedTextTrackChangeEvent>
    val rangeChangeObservable: Observable2<RangeChangeEvent>

    val activeRangeChangeObservable: Observable2<ActiveRangeChangeEvent>
    val videoRendererEventObservable: Observable2<VideoRendererEvent>
    val audioRendererEventObservable: Observable2<AudioRendererEvent>
    val timelineUpdateObservable: Observable2<TimelineUpdatedEvent>
    val contentDurationUpdatedObservable: Observable2<ContentDurationUpdatedEvent>
    /**
     * Each value carries isEnabled plus permittedOverlayIds, which is an empty list when the event
     * was built without it.
     */
    val headlessModeChangeEventObservable: Observable2<HeadlessModeChangeEvent>
    val pipStateChangedEventObservable: Observable2<PIPStateChangedEvent>
    val castSessionStateEventObservable: Observable2<CastSessionStateEvent>
    val castRemotePlayerEventObservable: Observable2<CastPlaybackStateEvent>
    val playerVideoViewSizeChangedEventObservable: Observable2<PlayerVideoViewSizeChangedEvent>
    /**
     * Values carry an Int width and height, on a stream separate from the player video view sizes
     * on the line above.
     */
    val hostPlayerContainerSizeChangedEventObservable: Observable2<HostPlayerContainerSizeChangedEvent>
    val playerConfigChangeObservable: Observable2<PlayerConfigChangeEvent>
    val pinchToZoomResizeModeChangeEventObservable: Observable2<PinchToZoomResizeModeChangeEvent>
    val networkRequestEventObservable: Observable2<NetworkRequestEvent>
    val listeningModeStateChangeObservable: Observable2<ListeningModeStateChangeEvent>
    val imageTracksUpdatedObservable: Observable2<ImageTracksUpdatedEvent>
}
