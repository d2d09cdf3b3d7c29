// Stand-in for the Fire TV UHD helper library (Amazon's UhdHelper, not served by any registry).
// Only the members the player's HDMI mode switcher calls, done with the platform's display-mode
// API: modes come from the default display, a switch is asked for through the window's preferred
// display mode, and the listener hears the display's mode once it changes.
package com.amazon.firetvuhdhelper

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.view.Window

class UhdHelper(context: Context) {
    private val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    private var listener: DisplayManager.DisplayListener? = null

    private val display: android.view.Display?
        get() = displayManager.getDisplay(android.view.Display.DEFAULT_DISPLAY)

    /** The display's current mode, or null without a display. */
    val mode: Display.Mode?
        get() = display?.mode?.toMode()

    val supportedModes: Array<Display.Mode>?
        get() = display?.supportedModes?.map { it.toMode() }?.toTypedArray()

    /** Hears the next change of the default display, with its mode then; one listener at a time. */
    fun registerModeChangeListener(onModeChanged: (Display.Mode?) -> Unit) {
        listener?.let { displayManager.unregisterDisplayListener(it) }
        val displayListener = object : DisplayManager.DisplayListener {
            override fun onDisplayAdded(displayId: Int) = Unit

            override fun onDisplayRemoved(displayId: Int) = Unit

            override fun onDisplayChanged(displayId: Int) {
                if (displayId != android.view.Display.DEFAULT_DISPLAY) return
                displayManager.unregisterDisplayListener(this)
                listener = null
                onModeChanged(mode)
            }
        }
        listener = displayListener
        displayManager.registerDisplayListener(displayListener, Handler(Looper.getMainLooper()))
    }

    /** Asks for [modeId] on [window]; [allowOverride] is not used by the platform API. */
    fun setPreferredDisplayModeId(window: Window, modeId: Int, allowOverride: Boolean) {
        window.attributes = window.attributes.apply { preferredDisplayModeId = modeId }
    }

    private fun android.view.Display.Mode.toMode() = Display.Mode(modeId, physicalWidth, physicalHeight)
}
