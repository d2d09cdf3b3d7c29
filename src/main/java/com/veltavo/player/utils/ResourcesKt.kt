/*
 * Context extension functions that read boolean and color values from the app's resources.
 */
@file:JvmName("ResourcesKt")

package com.veltavo.player.utils

import android.content.Context
import android.content.res.Resources
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes

fun Context.boolean(@BoolRes booleanRes: Int): Boolean = resources.getBoolean(booleanRes)

@Suppress("SwallowedException")
fun Context.color(@ColorRes colorRes: Int?): Int? {
    return colorRes?.let {
        try {
            getColor(it)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }
}
