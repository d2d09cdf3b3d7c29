/*
 * Builds a user-agent string from a fixed app name, the installed package's version name and the
 * device's Android release. The version falls back to "?" when the package lookup fails or yields
 * no name.
 */
package com.veltavo.player.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.media3.common.MediaLibraryInfo

object ExoPlayerUserAgentProvider {
    private const val APP_NAME = "discoveryPlayer"

    fun getUserAgent(context: Context): String {
        val applicationContext: Context = context.applicationContext
        val androidXMediaVersion = MediaLibraryInfo.VERSION
        var applicationVersion = "?"
        try {
            val packageName = applicationContext.packageName
            val pm = applicationContext.packageManager
            // versionName may be null, and then the "?" set above is kept, so the agent never
            // holds the text null.
            applicationVersion = pm.getPackageInfo(packageName, 0).versionName ?: applicationVersion
        } catch (e: PackageManager.NameNotFoundException) {
            // Keep "?" when the package cannot be resolved
        }
        return "${APP_NAME}/$applicationVersion (Linux;Android ${Build.VERSION.RELEASE}) AndroidXMedia3/1.6.0"
    }
}
