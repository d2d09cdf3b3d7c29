/*
 * Thin wrappers over android.os.Build fields, each read when called.
 */
package com.veltavo.player.utils

import android.annotation.SuppressLint
import android.os.Build

public object BuildInfo {
    public fun sdkVersion(): Int =
        Build.VERSION.SDK_INT

    public fun model(): String =
        Build.MODEL

    public fun manufacturer(): String =
        Build.MANUFACTURER

    public fun board(): String =
        Build.BOARD

    public fun hardware(): String =
        Build.HARDWARE

    public fun osVersion(): String =
        Build.VERSION.RELEASE

    /**
     * Build.SOC_MODEL exists only from API 31 (S), so older devices get null; the runtime check is
     * what keeps the lint suppression valid.
     */
    @SuppressLint("NewApi")
    public fun socModelOrNull(): String? =
        if (sdkVersion() >= Build.VERSION_CODES.S) {
            Build.SOC_MODEL
        } else null
}
