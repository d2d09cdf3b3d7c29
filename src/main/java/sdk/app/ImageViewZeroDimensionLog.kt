/*
 * Builds a log message for skipping the resize of an ImageView whose dimensions are 0, and
 * includes the view's toString.
 */
package sdk.app

import android.widget.ImageView
import kotlin.jvm.functions.Function0

internal class ImageViewZeroDimensionLog(val imageView: ImageView) : Function0<Any> {
    override fun invoke(): Any = "ImageView dimensions cannot be 0. Not resizing ImageView $imageView"
}
