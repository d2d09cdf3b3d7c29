/*
 * Attaches Cast route discovery to either a standalone media route button or a menu item.
 */
package com.veltavo.player.cast.button

import android.content.Context
import android.view.Menu
import androidx.mediarouter.app.MediaRouteButton

interface CastButtonHandler {
    fun setupCastButtonView(mediaRouteButton: MediaRouteButton)

    fun setupCastMenuButton(context: Context, menu: Menu, menuItemResId: Int)
}
