/*
 * Switches the player between audio-only listening mode and normal playback. Enabling turns off
 * the video and text renderers and hides the subtitle view, disabling reverses all three, and each
 * real change publishes a state event. The manager registers itself as a lifecycle observer when
 * built, and on destroy it resets its flag and unhides subtitles without calling the renderers or
 * publishing.
 */
package com.veltavo.player.ui.core.listeningmode

import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.ListeningModeStateChangeEvent
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import com.veltavo.player.tracks.SubtitleViewHandler
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ListeningModeManager(
    private val eventPublisher: EventPublisher,
    private val trackSelector: ExoPlayerTrackSelectorWrapper,
    private val subtitleViewHandler: SubtitleViewHandler,
    lifecycleObserversManager: LifecycleObserversManager,
) : PlayerLifecycleObserver {
    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private var isEnabled: Boolean = false

    init {
        lifecycleObserversManager.addObserver(this)
    }

    fun setListeningModeEnabled(enabled: Boolean) {
        // Calls that repeat the current value return early, so no renderer calls or duplicate
        // events happen.
        if (isEnabled == enabled) {
            return
        }
        isEnabled = enabled
        trackSelector.disableVideoTrackRenderer(enabled)
        trackSelector.enableTextTrackRenderer(!enabled)
        subtitleViewHandler.setSubtitleViewHidden(enabled)
        eventPublisher.publishEvent(
            ListeningModeStateChangeEvent(if (enabled) {
                ListeningModeStateChangeEvent.State.ENABLED
            } else {
                ListeningModeStateChangeEvent.State.DISABLED
            })
        )
    }

    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        isEnabled = false
        subtitleViewHandler.setSubtitleViewHidden(false)
    }
}
