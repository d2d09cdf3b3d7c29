@file:JvmName("ExtensionsKt")

package com.veltavo.player.cast.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

import kotlin.reflect.KClass

/**
 * Name of the Kotlin file class, built by appending "Kt"
 */
internal fun KClass<*>.getFileName(): String = "${simpleName}Kt"

/**
 * False for both null and ""; a string of only spaces counts as not empty.
 */
internal fun String?.isNotNullOrEmpty() = !this.isNullOrEmpty()

/**
 * To identify whether the app is running on a TV device
 *
 */
internal fun Context.isTelevision(): Boolean {
    val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    // Only the television mode type counts; other UI modes return false.
    return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}
