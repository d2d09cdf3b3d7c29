package com.veltavo.adtech.sdk.brightline.adapter

import android.view.KeyEvent
import android.view.View
import blcore.ContextHolder

/**
 * A simple implementation of the android key event listener for detecting back key taps
 * by the subscriber. Used in order to close an ad that is in focus upon back key click
 *
 * @property blCore The instance of the BrightLines core sdk
 */
internal class KeyListener(private val blCore: ContextHolder) : View.OnKeyListener {

    /**
     * Only ACTION_DOWN is handled, so one back press closes the ad once. Returning false lets the
     * key propagate while no ad is shown.
     */
    override fun onKey(v: View?, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && blCore.state.shown) {
            blCore.close()
            return true
        }
        return false
    }
}
