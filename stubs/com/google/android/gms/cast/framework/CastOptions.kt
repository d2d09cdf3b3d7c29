// Stand-in for com.google.android.gms.cast.framework.CastOptions, OptionsProvider, SessionProvider and
// CastButtonFactory (Google Cast SDK sender framework, not served): the sender's options and the cast
// button set-up. The stand-in has no route dialog, so the button keeps the selector its caller set.
package com.google.android.gms.cast.framework

import android.content.Context
import android.view.Menu
import androidx.mediarouter.app.MediaRouteButton

class CastOptions private constructor(val receiverApplicationId: String) {
    class Builder {
        private var receiverApplicationId = ""
        fun setReceiverApplicationId(id: String) = apply { receiverApplicationId = id }
        fun build() = CastOptions(receiverApplicationId)
    }
}

abstract class SessionProvider

interface OptionsProvider {
    fun getCastOptions(context: Context): CastOptions
    fun getAdditionalSessionProviders(context: Context): List<SessionProvider>?
}

object CastButtonFactory {
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, button: MediaRouteButton) {
        CastContext.getSharedInstance(context)
    }

    @JvmStatic
    fun setUpMediaRouteButton(context: Context, menu: Menu, menuResourceId: Int) {
        requireNotNull(menu.findItem(menuResourceId)) { "menu doesn't contain a menu item whose ID is $menuResourceId" }
    }
}
