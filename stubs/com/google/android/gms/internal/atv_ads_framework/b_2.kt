// Stand-in for the TV-ads library's launcher-configuration reader (inlined in com.google.android.tv:tv-ads,
// Google Maven only), under the short name the ad overlay uses: which TV launcher the device runs and
// the ad settings that launcher publishes.
package com.google.android.gms.internal.atv_ads_framework

import android.content.Context
import android.content.pm.PackageManager

object b_2 {
    /** The device's TV launcher, by the launcher packages installed. */
    enum class LauncherType { TV_RECOMMENDATIONS, LAUNCHER_X, OTHER_RECOMMENDATIONS, UNKNOWN, NONE, ERROR }

    @JvmStatic
    fun a(context: Context): LauncherType = when {
        installed(context, "com.google.android.apps.tv.launcherx") -> LauncherType.LAUNCHER_X
        installed(context, "com.google.android.tvrecommendations") -> LauncherType.TV_RECOMMENDATIONS
        else -> LauncherType.NONE
    }

    /** The launcher's ad settings (key to value); a device without such a launcher publishes none. */
    @JvmStatic
    fun d(context: Context): Map<String, String> {
        val launcher = when (a(context)) {
            LauncherType.LAUNCHER_X -> "com.google.android.apps.tv.launcherx"
            LauncherType.TV_RECOMMENDATIONS -> "com.google.android.tvrecommendations"
            else -> return emptyMap()
        }
        val meta = context.packageManager.getApplicationInfo(launcher, PackageManager.GET_META_DATA).metaData
            ?: return emptyMap()
        return meta.keySet().associateWith { meta.get(it).toString() }
    }

    private fun installed(context: Context, pkg: String) = try {
        context.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
