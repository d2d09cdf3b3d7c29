package com.veltavo.player.ui.core.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * A FullScreenPlayerDialog implementation that keeps track of the parent
 * dialog window on which PlayerView has been located and full screen layout
 * has been added.
 */
internal class SingleWindowFullscreenPlayerDialog(
    context: Context,
    backPressedCallback: () -> Unit,
    private var window: Window?
) : FullScreenPlayerDialog(context, backPressedCallback) {

    /**
     * Adds rootView to the window passed in, not to this dialog's own window; a null window adds
     * nothing.
     */
    init {
        getWindow()?.addContentView(rootView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun getWindow(): Window? = this.window

    /**
     * Open and close only toggle rootView visibility inside that shared window.
     */
    override fun openInternal() {
        rootView.visibility = View.VISIBLE
    }

    override fun closeInternal() {
        rootView.visibility = View.GONE
    }

    /**
     * Drops the window reference; afterwards getWindow() returns null.
     */
    override fun releaseInternal() {
        setWindow(null)
    }

    fun setWindow(window: Window?) {
        this.window = window
    }
}
