package com.veltavo.player.cast.utils

import android.content.Context
import android.content.pm.PackageManager

private const val CAST_APP_ID: String = "com.veltavo.player.cast.id"

/**
 * Default paired with CAST_APP_ID; it is an empty string rather than null.
 */
private const val DEFAULT_CAST_APP_ID: String = ""

/**
 * Reads the receiver application id from the app's manifest meta-data under [CAST_APP_ID].
 */
class CastAppIdProvider(private val context: Context) {
    val castAppId: String
        get() = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(CAST_APP_ID) ?: DEFAULT_CAST_APP_ID
}
