/*
 * Converts between dp and px and reads view and screen sizes as Dims, all using the system display
 * metrics.
 */
package com.veltavo.adtech.sdk.ad.ui.serversideadoverlay

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewParent
import android.widget.FrameLayout
import com.veltavo.adtech.common.Dims

@SuppressLint("ResourceType")
internal fun Float.dpToPx() = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this,
    Resources.getSystem().displayMetrics,
).toInt()

/**
 * Float division then truncation: 3 px at density 2.0 gives 1.5, reported as 1 dp.
 */
@SuppressLint("ResourceType")
internal fun Int.pxToDp() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Only a FrameLayout parent reports its size; any other parent yields Dims(0, 0).
 */
internal fun ViewParent.getCurrentLayoutMetrics(): Dims =
    (this as? FrameLayout)?.let { frameLayout ->
        Dims(
            frameLayout.width,
            frameLayout.height,
        )
    } ?: Dims(0, 0)

internal fun getScreenMetrics() =
    Resources.getSystem().displayMetrics.run {
        Dims(
            widthPixels,
            heightPixels,
        )
    }
