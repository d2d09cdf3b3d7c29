/*
 * Declares what a player container offers: control callbacks, portrait, ad and loaded state,
 * indexed child views, and a touch listener.
 */
package com.veltavo.player.ui.core.view

import android.view.View

import com.veltavo.player.ui.common.container.ContainerControlCallbacks

interface PlayerContainer {

    fun setContainerControlCallbacks(containerControlCallbacks: ContainerControlCallbacks)

    fun setPortraitMode(isPortrait: Boolean)

    fun setAdPlaying(isAdPlaying: Boolean)

    fun setPlayerLoaded(isPlayerLoaded: Boolean)

    fun addView(view: View, index: Int)

    fun removeViewAt(viewIndex: Int)

    fun setOnTouchListener(onTouchListener: View.OnTouchListener)
}
