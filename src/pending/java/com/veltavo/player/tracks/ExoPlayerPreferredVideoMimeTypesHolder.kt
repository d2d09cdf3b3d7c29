package com.veltavo.player.tracks

import androidx.core.app.z_2
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import tu.l_2

/**
 * Holds the ExoPlayer preferred video mime types for the stream mode of the content being
 * resolved.
 */
class ExoPlayerPreferredVideoMimeTypesHolder(
    eventConsumer: EventConsumer,
    lifecycleObserversManager: LifecycleObserversManager
) : PlayerLifecycleObserver {

    private val disposables = vu.b_2()
    private val preferredVideoMimeTypesPublisher: tv.a_2<List<String>> = z_2.e("create(...)")

    val preferredVideoMimeTypes: l_2<List<String>> = preferredVideoMimeTypesPublisher.hide()

    init {
        lifecycleObserversManager.addObserver(this)
        // The subscription is held in disposables, which is the container returned to the
        // lifecycle observer.
        rv.a_2.a(
            eventConsumer.getPlaybackStateEventsObservable()
                .subscribe(::mapPlaybackStateEvent),
            disposables
        )
    }

    override fun getCompositeDisposable(): vu.b_2 = disposables

    /**
     * Only resolution-start events matter. When the config has no codecs for the stream mode,
     * nothing is published.
     */
    private fun mapPlaybackStateEvent(playbackStateEvent: PlaybackStateEvent) {
        when (playbackStateEvent) {
            is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                val streamMode = playbackStateEvent.contentMetadata.initialStreamMode
                val preferredVideoMimeTypes = FeatureConfigProvider.getPreferredVideoCodecsForStreamMode(streamMode)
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
