/*
 * Translates raw container events into requests on ContainerControlCallbacks; each call does
 * nothing until callbacks are set. isPlayerLoaded gates key-press triggers, container touches and
 * orientation-change requests. Child touches, fullscreen, resize and focus events pass through
 * regardless of that flag. An orientation recorded before callbacks arrive is replayed when they
 * are set.
 */
package com.veltavo.player.ui.core.view

import android.content.res.Configuration
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.ViewModel

import com.veltavo.player.common.core.PinchToZoomVideoResizeMode
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.events.TouchSource
import com.veltavo.player.ui.common.events.UIInteractionSource

internal class DefaultPlayerViewModel : ViewModel() {

    private var containerControlCallbacks: ContainerControlCallbacks? = null
    /**
     * This value is never cleared, so every later call to setContainerControlCallbacks replays it.
     */
    private var initialOrientation: Int? = null
    var isPlayerLoaded: Boolean = false

    fun onChildTouchInterceptEvent(event: MotionEvent) {
        // The event is copied with obtain so the forwarded copy stays valid if the caller recycles
        // the original.
        containerControlCallbacks?.requestUIInteractionTrigger(
            UIInteractionSource.Touch(
                touchEvent = MotionEvent.obtain(event),
                sourceView = TouchSource.ChildView,
            ),
        )
    }

    fun onContainerConfigurationChanged(
        previousConfig: Configuration,
        newConfig: Configuration,
        configurationDiff: String,
    ) {
        // For example, a change from ORIENTATION_PORTRAIT to ORIENTATION_LANDSCAPE while the
        // player is loaded forwards the landscape orientation. A change that keeps the same
        // orientation forwards nothing.
        if (isPlayerLoaded && previousConfig.orientation != newConfig.orientation) {
            containerControlCallbacks?.requestScreenOrientationModeChange(
                orientationMode = newConfig.orientation,
                unlockIfLocked = false,
                configurationDiff = configurationDiff
            )
        }
    }

    fun onContainerDispatchKeyEvent(event: KeyEvent): Boolean {
        if (isPlayerLoaded) {
            containerControlCallbacks?.requestUIInteractionTrigger(
                UIInteractionSource.KeyPress(
                    keyEvent = event
                )
            )
        }
        // A key counts as handled only if the callbacks say so. With no callbacks set this returns
        // false, so the event falls through to default dispatch.
        return (containerControlCallbacks?.onContainerKeyEvent(event = event)
            ?: false)
    }

    fun onContainerDispatchTouchEvent(event: MotionEvent) {
        // Only moves are forwarded here. Other actions reach the callbacks only through
        // onChildTouchInterceptEvent or onContainerTouchEvent.
        if (event.action == MotionEvent.ACTION_MOVE) {
            containerControlCallbacks?.requestUIInteractionTrigger(
                UIInteractionSource.Touch(
                    touchEvent = MotionEvent.obtain(event),
                    sourceView = TouchSource.ChildView,
                ),
            )
        }
    }

    fun onContainerTouchEvent(event: MotionEvent) {
        // These touches are tagged ContainerView, unlike intercepted touches and dispatched moves,
        // which are tagged ChildView.
        if (isPlayerLoaded) {
            containerControlCallbacks?.requestUIInteractionTrigger(
                UIInteractionSource.Touch(
                    touchEvent = MotionEvent.obtain(event),
                    sourceView = TouchSource.ContainerView,
                ),
            )
        }
    }

    fun onInitializeOrientation(orientation: Int) {
        this.initialOrientation = orientation
    }

    fun onScreenModeChange(isFullscreen: Boolean) {
        containerControlCallbacks?.requestFullscreenChangeEvent(isFullscreen)
    }

    fun onVideoResizeModeChanged(targetResizeMode: PinchToZoomVideoResizeMode) {
        containerControlCallbacks?.requestPinchToZoomVideoResizeModeChange(targetResizeMode)
    }

    fun onViewTreeFocusChange(oldFocus: View?, newFocus: View?) {
        containerControlCallbacks?.onContainerViewTreeFocusChange(oldFocus, newFocus)
    }

    fun setContainerControlCallbacks(containerControlCallbacks: ContainerControlCallbacks) {
        this.containerControlCallbacks = containerControlCallbacks
        // An orientation recorded before the callbacks existed is sent now, without a
        // configuration diff.
        this.initialOrientation?.let {
            containerControlCallbacks.requestScreenOrientationModeChange(
                orientationMode = it,
                unlockIfLocked = false
            )
        }
    }
}
