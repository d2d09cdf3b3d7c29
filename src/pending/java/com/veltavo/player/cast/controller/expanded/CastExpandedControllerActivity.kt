/*
 * Subclass of a_2 that builds an options menu: it calls the superclass, inflates cast_menu, passes
 * the menu and the media_route_menu_item id to hj.a_2.a, and returns true so the menu shows.
 */
package com.veltavo.player.cast.controller.expanded

import android.view.Menu
import com.veltavo.player.cast.chromecast.R
import com.google.android.gms.cast.framework.media.widget.a_2

class CastExpandedControllerActivity : a_2() {
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.cast_menu, menu)
        hj.a_2.a(this, menu, R.id.media_route_menu_item)
        return true
    }
}
