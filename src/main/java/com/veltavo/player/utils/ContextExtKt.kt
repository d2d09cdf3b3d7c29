/*
 * Returns true only on Fire TV devices whose model string is exactly AFTS.
 */
@file:JvmName("ContextExtKt")

package com.veltavo.player.utils

import android.content.Context
import android.os.Build
import com.veltavo.player.extension.isFireTv

private const val FIRE_TV_2ND_GEN_MODEL = "AFTS"

public fun Context.deviceRequiresHdmiModeSwitch(): Boolean {
    return isFireTv() && Build.MODEL == FIRE_TV_2ND_GEN_MODEL
}
