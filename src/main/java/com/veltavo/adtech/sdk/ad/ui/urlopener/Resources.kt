/*
 * Resolves a nullable color resource id to a color int, giving null when the id is null or not
 * found.
 */
package com.veltavo.adtech.sdk.ad.ui.urlopener

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorRes

internal fun Context.color(
    @ColorRes colorRes: Int?
): Int? = colorRes?.let {
    try {
        getColor(colorRes)
    } catch (e: Resources.NotFoundException) {
        null
    }
}
