/*
 * Optionally hides the host container until playback renders its first frame. In
 * HIDE_UNTIL_FIRST_FRAME_RENDER mode the view is made invisible, and a subscription to playback
 * state events makes it visible on the first FirstFrameRenderEvent. Unhandled errors that arrive
 * before that frame are republished as HiddenPlayerLoadErrorEvent while the view is still hidden.
 * clear() ends the subscription.
 */
package com.veltavo.player

import android.view.View
import android.view.ViewGroup
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.HiddenPlayerLoadErrorEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.events.EventPublisher
import io.reactivex.rxjava3.kotlin.addTo

class PlayerViewInitHandler(
    playerConfig: PlayerConfig,
    private val hostContainerView: ViewGroup,
    private val eventPublisher: EventPublisher,
    private val eventConsumer: EventConsumer,
) {

    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /**
     * This flag is set once and never reset, so later first-frame events change nothing and errors
     * after it are not republished.
     */
    private var isFirstFrameRendered = false

    init {
        when (playerConfig.viewInitMode) {
            // Nothing is hidden and no subscription is made, so clear() has nothing to dispose.
            PlayerViewInitMode.CLIENT_CONTROLLED -> {}
            PlayerViewInitMode.HIDE_UNTIL_FIRST_FRAME_RENDER -> {
                hostContainerView.visibility = View.INVISIBLE
                startObservingPlaybackStateEvents()
            }
        }
    }

    private fun startObservingPlaybackStateEvents() {
        val subscription = eventConsumer.playbackStateEventsObservable
            .subscribe {
                when (it) {
                    is PlaybackStateEvent.FirstFrameRenderEvent -> {
                        if (isFirstFrameRendered.not()) {
                            isFirstFrameRendered = true
                            hostContainerView.visibility = View.VISIBLE
                        }
                    }

                    is PlaybackStateEvent.ErrorEvent -> {
                        // Errors already marked handled, or arriving after the first frame, are
                        // dropped here.
                        if (it.isHandled.not() && isFirstFrameRendered.not()) {
                            eventPublisher.publishEvent(HiddenPlayerLoadErrorEvent(it))
                        }
                    }

                    else -> {}
                }
            }
        (subscription).addTo(disposables)
    }

    fun clear() {
        // This disposes the subscription but leaves the view's current visibility as it is.
        disposables.clear()
    }
}
