/*
 * Contract for switching a window's HDMI output to an HdmiMode, reporting one of four Result
 * objects to a callback.
 */
package com.veltavo.player.utils.hdmi.mode

import android.view.Window

internal interface HdmiModeSwitcher {
    sealed class Result {
        object Success : Result()
        object Fail : Result()
        object Unsupported : Result()
        object UnknownError : Result()
    }

    fun changeTo(hdmiMode: HdmiMode, targetWindow: Window, result: (Result) -> Unit)
}
