/*
 * Publishes the preferred video MIME types for the stream mode of the content being resolved. At
 * construction it registers with the lifecycle manager and subscribes to playback state events.
 * That subscription is kept in the disposable set that the lifecycle observer exposes. Only
 * resolution-start events are acted on: the initial stream mode is looked up in feature config,
 * and a non-null list is emitted.
 */
package com.veltavo.player.tracks

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Holds the ExoPlayer preferred video mime types for the stream mode of the content being
 * resolved.
 */
class ExoPlayerPreferredVideoMimeTypesHolder(
    eventConsumer: EventConsumer,
    lifecycleObserversManager: LifecycleObserversManager
) : PlayerLifecycleObserver {

    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    /**
     * A BehaviorSubject, so late subscribers receive the last list; nothing is emitted until a
     * lookup returns one.
     */
    private val preferredVideoMimeTypesPublisher: io.reactivex.rxjava3.subjects.BehaviorSubject<List<String>> = io.reactivex.rxjava3.subjects.BehaviorSubject.create()

    val preferredVideoMimeTypes: Observable<List<String>> = preferredVideoMimeTypesPublisher.hide()

    init {
        lifecycleObserversManager.addObserver(this)
        (eventConsumer.playbackStateEventsObservable
                .subscribe(::mapPlaybackStateEvent)).addTo(disposables)
    }

    /**
     * Returns the same set that holds the event subscription, so the lifecycle side can dispose of
     * it.
     */
    override val compositeDisposable: io.reactivex.rxjava3.disposables.CompositeDisposable get() = disposables

    private fun mapPlaybackStateEvent(playbackStateEvent: PlaybackStateEvent) {
        when (playbackStateEvent) {
            is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                val streamMode = playbackStateEvent.contentMetadata.initialStreamMode
                val preferredVideoMimeTypes = FeatureConfigProvider.getPreferredVideoCodecsForStreamMode(streamMode)
                // A null lookup emits nothing, so subscribers keep any list already emitted for
                // earlier content.
                preferredVideoMimeTypes?.let {
                    PLogger.d("Applying preferred video codecs for $streamMode: $it.")
                    preferredVideoMimeTypesPublisher.onNext(it)
                } ?: PLogger.d("Using ExoPlayer default preferred video codecs for $streamMode.")
            }
            else -> {
                // Do nothing.
            }
        }
    }
}
