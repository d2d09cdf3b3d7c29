package com.veltavo.player.cast.utils

import android.os.Build

/**
 * Reads device and OS details from Build; these values stay fixed for the life of the process.
 */
object AppInfoDataProvider {
    /** @return the API level supported by this android version.*/
    internal fun versionSdkInt() = Build.VERSION.SDK_INT

    /** @return the end-user-visible name for the end product.*/
    internal fun deviceModel(): String = Build.MODEL

    /** @return the manufacturer of the product/hardware. */
    internal fun deviceManufacturer(): String = Build.MANUFACTURER

    /** @return the user-visible version string*/
    internal fun osVersionRelease(): String = Build.VERSION.RELEASE
}
