package com.veltavo.player.ui.common.container

import android.view.KeyEvent
import android.view.View
import com.veltavo.player.common.core.PinchToZoomVideoResizeMode
import com.veltavo.player.ui.common.events.UIInteractionSource

/**
 * Callbacks through which views and overlays inside a container reach the component that owns it.
 */
interface ContainerControlCallbacks {

    fun requestPinchToZoomVideoResizeModeChange(mode: PinchToZoomVideoResizeMode)

    fun requestDeviceOrientation(orientation: Int)

    /**
     * overlayId names the overlay asking for the player to survive backgrounding.
     */
    fun requestNotDestroyingPlayerWhenBackgrounded(overlayId: String)

    fun requestUIInteractionTrigger(source: UIInteractionSource)

    /**
     * The Boolean result reports whether the container handled the key event.
     */
    fun onContainerKeyEvent(event: KeyEvent): Boolean

    /**
     * This function wil be called when the focus will change in the [ViewTree] of the
     * current container.
     *
     * @param oldFocus the previously focused view
     * @param newFocus the view that grabbed the focus
     */
    fun onContainerViewTreeFocusChange(oldFocus: View?, newFocus: View?)

    fun requestScreenOrientationModeChange(
        orientationMode: Int,
        unlockIfLocked: Boolean,
        configurationDiff: String = ""
    )

    fun requestFullscreenChangeEvent(isFullscreen: Boolean)

    /**
     * Separate from requestFullscreenChangeEvent above, which is named for the event rather than
     * the change itself.
     */
    fun requestFullScreenChange(fullScreenOn: Boolean)
}
