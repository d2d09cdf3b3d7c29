/*
 * Turns a finished pinch gesture into one of two video resize modes and reports changes through
 * onResizeModeChanged. Touch events reach the scale detector only while no ad plays and the screen
 * isn't portrait. Entering an ad or portrait saves the current mode and falls back to
 * PINCH_TO_FIT; the saved mode returns once both conditions clear.
 */
package com.veltavo.player.ui.core.view

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import com.veltavo.player.common.core.PinchToZoomVideoResizeMode

import kotlin.math.abs

internal class PinchToZoomController(private val context: Context) {

    /**
     * Called only when the mode actually changes, never for a repeated mode.
     */
    var onResizeModeChanged: ((PinchToZoomVideoResizeMode) -> Unit)? = null

    private var isPortraitMode = false
    private var isAdPlaying = false
    /**
     * Mode from before the first of ad or portrait began; null when nothing is saved.
     */
    private var savedVideoResizeMode: PinchToZoomVideoResizeMode? = null
    private var currentVideoResizeMode = PinchToZoomVideoResizeMode.PINCH_TO_FIT
    /**
     * Last per-event scale outside the noise band in the current gesture; reset to 1 at gesture
     * end.
     */
    private var lastValidScaleFactor = 1f

    private val scaleGestureListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            // The factor is the span ratio for one event, so 1.005 is dropped and 1.02 kept; only
            // the last kept value decides the mode.
            if (abs(scaleFactor - 1f) > NOISE_FACTOR) {
                lastValidScaleFactor = scaleFactor
            }
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            handleScaleEnd(lastValidScaleFactor)
            lastValidScaleFactor = 1f
        }
    }

    private var scaleGestureDetector: ScaleGestureDetector? = ScaleGestureDetector(context, scaleGestureListener)

    private fun applySavedResizeMode() {
        val resizeMode = savedVideoResizeMode ?: PinchToZoomVideoResizeMode.PINCH_TO_FIT
        savedVideoResizeMode = null
        updateResizeMode(resizeMode)
    }

    private fun handleScaleEnd(scaleFactor: Float) {
        val newResizeMode = when {
            // Fingers spreading (above 1) selects fill, pinching in selects fit; exactly 1 keeps
            // the mode.
            scaleFactor > 1f -> PinchToZoomVideoResizeMode.PINCH_TO_FILL
            scaleFactor < 1f -> PinchToZoomVideoResizeMode.PINCH_TO_FIT
            else -> currentVideoResizeMode
        }

        updateResizeMode(newResizeMode)
    }

    private fun storeCurrentResizeModeAndResetToDefault() {
        // Keeps the earliest saved mode: if an ad starts while already in portrait, the user's
        // FILL saved on rotation isn't overwritten by FIT.
        savedVideoResizeMode = savedVideoResizeMode ?: currentVideoResizeMode
        updateResizeMode(PinchToZoomVideoResizeMode.PINCH_TO_FIT)
    }

    private fun updateResizeMode(targetResizeMode: PinchToZoomVideoResizeMode) {
        if (currentVideoResizeMode != targetResizeMode) {
            currentVideoResizeMode = targetResizeMode
            onResizeModeChanged?.invoke(targetResizeMode)
        }
    }

    fun attachScaleGestureDetector() {
        // Recreates the detector only after releaseScaleGestureDetector set it to null.
        if (scaleGestureDetector == null) {
            scaleGestureDetector = ScaleGestureDetector(context, scaleGestureListener)
        }
    }

    fun changeResizeStateBasedOnAdPlayback(isAdPlaying: Boolean) {
        this.isAdPlaying = isAdPlaying
        if (isAdPlaying) {
            storeCurrentResizeModeAndResetToDefault()
        } else if (isPortraitMode.not()) {
            applySavedResizeMode()
        }
    }

    fun changeResizeStateBasedOnOrientation(isPortrait: Boolean) {
        isPortraitMode = isPortrait
        if (isPortrait) {
            storeCurrentResizeModeAndResetToDefault()
        } else if (isAdPlaying.not()) {
            applySavedResizeMode()
        }
    }

    fun onScaleAndTouchEvent(event: MotionEvent) {
        if (isAdPlaying.not() && isPortraitMode.not()) {
            scaleGestureDetector?.onTouchEvent(event)
        }
    }

    fun releaseScaleGestureDetector() {
        scaleGestureDetector = null
    }

    companion object {
        private const val NOISE_FACTOR = 0.01f
    }
}
