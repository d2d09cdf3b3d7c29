/*
 * Wraps a Context so dimension, float, integer and formatted string resources can be read through
 * one injectable object.
 */
package com.veltavo.player.utils

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

class ResourcesWrapper(private val context: Context) {

    fun getDimensionPixelSize(@DimenRes dimenRes: Int) = context.resources.getDimensionPixelSize(dimenRes)

    fun getFloat(@DimenRes dimenRes: Int): Float = ResourcesCompat.getFloat(context.resources, dimenRes)

    fun getInteger(@IntegerRes integerRes: Int): Int = context.resources.getInteger(integerRes)

    fun getString(@StringRes stringRes: Int, vararg format: Any?): String {
        // The format arguments are spread into Resources.getString, which fills the string's
        // format placeholders with them.
        return context.resources.getString(stringRes, *format)
    }
}
