/*
 * Subclasses the androidx MediaRouteActionProvider unchanged; @Keep stops code shrinking from
 * removing it.
 */
package com.veltavo.player.cast

import android.content.Context
import androidx.annotation.Keep
import androidx.mediarouter.app.MediaRouteActionProvider

@Keep
class ActionProvider(context: Context) : MediaRouteActionProvider(context)
