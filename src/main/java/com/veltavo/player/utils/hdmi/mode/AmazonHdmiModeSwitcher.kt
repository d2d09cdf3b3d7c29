/*
 * Asks the Fire TV UhdHelper to switch a window's display to a mode at least as large as a
 * requested HdmiMode, and reports the outcome through a callback. When the current mode already
 * covers the requested size, Success is reported at once. Otherwise the first supported mode that
 * covers it is requested, and a mode-change listener maps the resulting mode to a Result.
 */
package com.veltavo.player.utils.hdmi.mode

import android.content.Context
import android.view.Window
import com.amazon.firetvuhdhelper.Display
import com.amazon.firetvuhdhelper.UhdHelper
import com.veltavo.player.utils.log.PLogger

internal class AmazonHdmiModeSwitcher(
    context: Context,
    private val uhdHelper: UhdHelper = UhdHelper(context)
) : HdmiModeSwitcher {

    override fun changeTo(
        hdmiMode: HdmiMode,
        targetWindow: Window,
        result: (HdmiModeSwitcher.Result) -> Unit
    ) {
        when {
            isEnabled(hdmiMode) -> result(HdmiModeSwitcher.Result.Success)
            else -> {
                val displayMode = getSupportedDisplayMode(hdmiMode)
                if (displayMode != null) {
                    PLogger.d("setting HDMI displayMode $displayMode")
                    // Registered before the request, so the listener is already in place when the
                    // change arrives.
                    registerModeChangeListener(displayMode.modeId, result)
                    uhdHelper.setPreferredDisplayModeId(targetWindow, displayMode.modeId, false)
                } else {
                    result(HdmiModeSwitcher.Result.Unsupported)
                }
            }
        }
    }

    private fun registerModeChangeListener(
        modeId: Int,
        result: (HdmiModeSwitcher.Result) -> Unit
    ) {
        uhdHelper.registerModeChangeListener {
            val newMode = uhdHelper.mode
            when {
                it == null && newMode == null -> HdmiModeSwitcher.Result.UnknownError
                // A null current mode with a non-null listener argument falls through to Success.
                newMode != null && newMode.modeId != modeId -> HdmiModeSwitcher.Result.Fail
                else -> HdmiModeSwitcher.Result.Success
            }.also(result::invoke)
        }
    }

    private fun isEnabled(hdmiMode: HdmiMode) = uhdHelper.mode?.matchWith(hdmiMode) ?: false

    private fun getSupportedDisplayMode(hdmiMode: HdmiMode): Display.Mode? {
        uhdHelper.supportedModes?.forEach {
            PLogger.d("supported HDMI mode $it")
            when {
                // The first match wins: for FullHD, a 3840x2160 mode listed before 1920x1080 is
                // chosen.
                it.matchWith(hdmiMode) -> return it
                else -> Unit
            }
        }
        return null
    }

    private fun Display.Mode.matchWith(hdmiMode: HdmiMode) =
        physicalWidth >= hdmiMode.width && physicalHeight >= hdmiMode.height
}
