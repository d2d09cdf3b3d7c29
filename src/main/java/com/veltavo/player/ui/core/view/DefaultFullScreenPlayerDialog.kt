/*
 * Hosts the player's root view in a full-screen Android Dialog and backs the open, close and
 * release hooks of FullScreenPlayerDialog. Key events go first through a back/escape check, then
 * the caller's key callback, then default dispatch. Release detaches the lifecycle and saved-state
 * owners and drops the dialog, after which open and close do nothing.
 */
package com.veltavo.player.ui.core.view

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner

import com.veltavo.player.ui.core.R

import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

internal class DefaultFullScreenPlayerDialog(
    context: Context,
    lifecycleOwner: LifecycleOwner? = null,
    playerViewModel: SavedStateRegistryOwner? = null,
    backPressedCallback: () -> Unit,
    onKeyPressCallback: (KeyEvent) -> Boolean,
) : FullScreenPlayerDialog(context, backPressedCallback) {

    /**
     * API 30 and later use the platform full-screen theme; older versions use the app's own
     * full-screen dialog theme.
     */
    private val dialogTheme = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        android.R.style.Theme_Black_NoTitleBar_Fullscreen
    } else {
        R.style.Theme_App_FullScreenDialog
    }

    private var dialog: Dialog? = object : Dialog(context, dialogTheme) {
        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            return when {
                // Releasing back or escape is handled as a back press
                (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_ESCAPE) && event.action == KeyEvent.ACTION_UP -> {
                    onBackPressed()
                    true
                }

                // If the callback returns true, the event is consumed; otherwise it falls through
                // to the dialog's default dispatch.
                onKeyPressCallback(event) -> {
                    true
                }

                else -> super.dispatchKeyEvent(event)
            }
        }

        override fun onBackPressed() {
            // Listeners are notified before the dialog's own back handling runs, and that handling
            // by default cancels the dialog.
            notifyBackPressed()
            super.onBackPressed()
        }
    }

    init {
        // The owners are set before setContentView so that views needing a lifecycle or
        // saved-state owner can find them through the view tree.
        rootView.setViewTreeLifecycleOwner(lifecycleOwner)
        rootView.setViewTreeSavedStateRegistryOwner(playerViewModel)
        // A value of -1 is MATCH_PARENT, so the root view fills the dialog in both directions.
        dialog?.setContentView(rootView, ViewGroup.LayoutParams(-1, -1))
    }

    override fun closeInternal() {
        dialog?.dismiss()
    }

    override fun getWindow(): Window? = dialog?.window

    override fun openInternal() {
        dialog?.show()
    }

    override fun releaseInternal() {
        rootView.setViewTreeLifecycleOwner(null)
        rootView.setViewTreeSavedStateRegistryOwner(null)

        dialog?.dismiss()
        // With the dialog nulled, later open, close and window calls do nothing or return null.
        dialog = null
    }
}
