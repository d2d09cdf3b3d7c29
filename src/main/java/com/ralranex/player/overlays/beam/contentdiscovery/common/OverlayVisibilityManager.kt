package com.ralranex.player.overlays.beam.contentdiscovery.common

import android.os.Handler
import android.view.View

/**
 * Common logic of animation management and visibility for overlay elements:
 * manage the animation end via callbacks and set the state of a visibility change.
 *
 */
internal abstract class OverlayVisibilityManager<T>(private val handler: Handler) {

    var currentVisibilityChangeInfo: T? = null

    var isAnimationFinished = true
        private set

    /**
     * List of callback sent when the animation ends
     */
    private var animationEndListener = mutableListOf<() -> Unit>()

    /**
     * Cancel the timer to reach the animation's end and reset its state.
     */
    fun cancelAnimationAndReset() {
        // Passing null drops every pending message on this handler, so a scheduled end
        // notification never runs and the end listeners are not called.
        handler.removeCallbacksAndMessages(null)
        cancelAnimation()
        markAnimationFinished()
    }

    fun markAnimationFinished() {
        isAnimationFinished = true
    }

    /**
     * Set the UI element that needs to change its visibility
     */
    abstract fun setupOverlayRootView(view: View)

    /**
     * Reset the UI element
     *
     * Does nothing by default because not all the UI element need this feature
     */
    open fun clearOverlayRootView() = Unit

    /**
     * This is what happens when we need to start an animation
     */
    abstract fun startAnimation(overlayVisibility: Boolean)
    abstract fun cancelAnimation()

    abstract var contentTabsVisibility: Boolean

    abstract fun getMaxAnimationDurationMs(visibilityChangeInfo: T): Long

    /**
     * Notify a request of overlay visibility change
     *
     * @param visibilityChangeInfo the request to process
     */
    open fun requestOverlayVisibilityChange(visibilityChangeInfo: T) {
        currentVisibilityChangeInfo = visibilityChangeInfo
    }

    /**
     * Prepares the overlay for an animation; the animation end is reported after its maximum duration
     */
    fun onAnimationStarted(visibilityChangeInfo: T) {
        // The end is not taken from the real animation. It is reported after the maximum duration
        // for this request, on the handler's thread.
        isAnimationFinished = false
        handler.postDelayed({
            // The request is cleared before the listeners run, so they see no request in progress.
            currentVisibilityChangeInfo = null
            markAnimationFinished()
            //notify animation end to everyone who are interested on it
            animationEndListener.forEach { it.invoke() }
        }, getMaxAnimationDurationMs(visibilityChangeInfo))
    }

    /**
     * Prepare the listener for the end of the animation
     */
    fun registerAnimationEndListener(listener: () -> Unit) {
        // Listeners are kept until release, and a listener added twice runs twice.
        animationEndListener += listener
    }

    fun release() {
        // The pending end callback is dropped along with the listeners, so no end is reported
        // after release.
        handler.removeCallbacksAndMessages(null)
        animationEndListener.clear()
    }
}
