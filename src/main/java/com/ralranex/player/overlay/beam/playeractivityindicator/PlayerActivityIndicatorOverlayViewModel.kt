/*
 * Turns playback-state events into show or hide requests for the activity indicator overlay, and
 * reflects the host's overlay visibility back into LiveData for the view. Both event streams are
 * subscribed at construction. Show and hide go through playerCallbacks.requestVisibilityChange,
 * and this class sets activityIndicatorVisibility only when an OverlayVisibilityChangeEvent for
 * this id arrives. Three flags track first frame, buffering and seeking, so that end events hide
 * the indicator only once playback is far enough along. release drops the subscriptions and any
 * pending announcement.
 */
package com.ralranex.player.overlay.beam.playeractivityindicator

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.util.ResourceProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class PlayerActivityIndicatorOverlayViewModel(
    private val id: String,
    playerEvents: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val resourceProvider: ResourceProvider,
    private val mainThreadHandler: Handler = Handler(Looper.getMainLooper())
) : PlayerActivityIndicatorOverlayContract.ViewModel, PlayerActivityIndicatorOverlayContract.DataBindings {

    override val activityIndicatorVisibility: MutableLiveData<Boolean> = MutableLiveData()
    override val activityIndicatorAccessibilityAnnouncement: MutableLiveData<String> = MutableLiveData()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Set by FirstFrameRenderEvent and cleared by PlaybackInfoResolutionEndEvent; while false,
     * buffering and seek end events leave the indicator shown.
     */
    private var hasFirstFrameRendered: Boolean = false
    private var isBuffering: Boolean = false
    private var isSeeking: Boolean = false

    init {
        compositeDisposable.add(playerEvents.playbackStateEventsObservable
                .subscribe { onPlaybackStateEvent(it) })
        compositeDisposable.add(playerEvents.uiEventObservable
                .subscribe { onUiEvent(it) })
    }

    private fun onUiEvent(uiEvent: PlayerUIEvent) {
        when (uiEvent) {
            is OverlayVisibilityChangeEvent -> {
                if (uiEvent.overlayId == id) {
                    // LiveData.setValue must run on the main thread, so these events are expected
                    // to arrive there.
                    activityIndicatorVisibility.setValue(uiEvent.visible)

                    // Cancels any pending announcement. For example, shown at 0 ms and hidden at
                    // 400 ms gives no announcement, and shown at 0 and again at 600 gives a single
                    // announcement at 1600.
                    mainThreadHandler.removeCallbacksAndMessages(null)
                    if (uiEvent.visible) {
                        // Submit the loading announcement on the UI thread after a short delay.
                        mainThreadHandler.postDelayed(
                            { announceLoading() },
                            PLAYER_LOADING_ACCESSIBILITY_WAIT_TIME_MS
                        )
                    }
                }
            }
        }
    }

    /**
     * Example: resolution start shows the indicator, buffering start sets isBuffering, and a first
     * frame arriving while buffering keeps it shown; buffering end then hides it because the first
     * frame has rendered.
     */
    private fun onPlaybackStateEvent(playbackStateEvent: PlaybackStateEvent) {
        when (playbackStateEvent) {
            is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                showActivityIndicator()
            }
            is PlaybackStateEvent.BufferingStartEvent -> {
                isBuffering = true
                showActivityIndicator()
            }
            is PlaybackStateEvent.BufferingEndEvent -> {
                // Ignore the buffering end event until the first frame has rendered.
                if (hasFirstFrameRendered) {
                    hideActivityIndicator()
                }

                isBuffering = false
            }
            is PlaybackStateEvent.SeekStartEvent -> {
                isSeeking = true
                showActivityIndicator()
            }
            is PlaybackStateEvent.SeekEndEvent -> {
                // Skip hiding on seek end until the first frame has rendered.
                isSeeking = false
                if (hasFirstFrameRendered) {
                    hideActivityIndicator()
                }
            }
            is PlaybackStateEvent.FirstFrameRenderEvent -> {
                hasFirstFrameRendered = true
                // Hide the indicator unless playback is seeking or buffering.
                if (!(isBuffering || isSeeking)) {
                    hideActivityIndicator()
                }
            }
            is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> {
                // Resetting here means the next item's end events cannot hide the indicator before
                // that item's own first frame.
                hasFirstFrameRendered = false
            }
            else -> { /* do nothing */
            }
        }
    }

    private fun showActivityIndicator() = playerCallbacks.requestVisibilityChange(id, true)
    /**
     * Public and unconditional: it requests hiding whatever the buffering and seeking flags say.
     */
    fun hideActivityIndicator() = playerCallbacks.requestVisibilityChange(id, false)

    private fun announceLoading() {
        this.activityIndicatorAccessibilityAnnouncement.setValue(resourceProvider.getString(R.string.psdk_beam_paio_player_loading))
    }

    /**
     * clear disposes the current subscriptions but leaves the container usable. The view's
     * observers are removed separately through removeObservers.
     */
    override fun release() {
        mainThreadHandler.removeCallbacksAndMessages(null)
        compositeDisposable.clear()
    }

    /**
     * If the player is in a buffering state, re-show the loading indicator.
     */
    fun showActivityIndicatorIfBuffering() {
        // Only re-show the activity indicator if we should currently be buffering still.
        if (isBuffering) {
            // This only requests visibility; the LiveData changes when the matching
            // OverlayVisibilityChangeEvent comes back.
            showActivityIndicator()
        }
    }

    private companion object {
        // Delay before announcing that the video is loading.
        private const val PLAYER_LOADING_ACCESSIBILITY_WAIT_TIME_MS = 1000L
    }
}
