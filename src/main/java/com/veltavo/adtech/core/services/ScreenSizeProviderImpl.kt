/*
 * Reads the default display's size in pixels on every access, using a display context so the
 * metrics come from that display.
 */
package com.veltavo.adtech.core.services

import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.view.Display
import com.veltavo.adtech.common.Dims

class ScreenSizeProviderImpl(
    val context: Context,
    val point: Point = Point()
) : ScreenSizeProvider {
    override val deviceScreenSize: Dims
        get() =
            point.also {
                val display = (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager)
                    .getDisplay(Display.DEFAULT_DISPLAY)
                // If the default display is missing, the shared point keeps its previous values,
                // which are 0 by 0 for a fresh Point.
                display?.let {
                    val realContext = context.createDisplayContext(it)
                    point.x = realContext.resources.displayMetrics.widthPixels
                    point.y = realContext.resources.displayMetrics.heightPixels
                }
            }.let {
                Dims(it.x, it.y)
            }
}
