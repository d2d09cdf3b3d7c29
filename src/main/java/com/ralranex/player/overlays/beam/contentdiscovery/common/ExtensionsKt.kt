/*
 * Resource helpers reading integer durations as Long and float-typed dimension values.
 */
@file:JvmName("ExtensionsKt")

package com.ralranex.player.overlays.beam.contentdiscovery.common

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

fun Context.getAnimationDurationMs(resourceId: Int): Long =
    resources.getInteger(resourceId).toLong()

fun Resources.getFloatDimen(resourceId: Int): Float {
    val typedValue = TypedValue()
    // True follows resource references to the final value before its float is read.
    getValue(resourceId, typedValue, true)
    return typedValue.float
}
