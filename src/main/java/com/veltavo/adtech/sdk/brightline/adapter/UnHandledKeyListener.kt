package com.veltavo.adtech.sdk.brightline.adapter

import android.os.Build
import android.view.KeyEvent
import android.view.View
import androidx.annotation.RequiresApi
import blcore.ContextHolder

/**
 * On Android 9 (API 28) and above, receives back key events that were left unhandled
 * by the view hierarchy, alongside the generic [KeyListener]
 *
 * @property blCore The instance of the BrightLines core sdk
 */
@RequiresApi(Build.VERSION_CODES.P)
internal class UnHandledKeyListener(private val blCore: ContextHolder) : View.OnUnhandledKeyEventListener {

    /**
     * Catches back presses that no view consumed. A null event fails the check and returns false,
     * so the event passes on.
     */
    override fun onUnhandledKeyEvent(v: View?, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK && blCore.state.shown) {
            blCore.close()
            return true
        }
        return false
    }
}
