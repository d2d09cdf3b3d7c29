/*
 * Picks the Nielsen DCR app name for Dplus: Android TV and Fire TV devices get the connected-TV
 * name, and every other device type gets the default.
 */
package com.veltavo.adtech.sdk.dplus.nielsendcr

import com.veltavo.adtech.common.models.DeviceType

const val NIELSEN_DCR_DPLUS_APP_NAME_DEFAULT = "Dplus-Android"

const val NIELSEN_DCR_DPLUS_APP_NAME_CTV = "Dplus-AndroidTV"

fun getNielsenDcrAppNameForDPlus(deviceType: DeviceType): String {
    return when (deviceType) {
        is DeviceType.AndroidTv,
        is DeviceType.FireTv -> NIELSEN_DCR_DPLUS_APP_NAME_CTV
        else -> NIELSEN_DCR_DPLUS_APP_NAME_DEFAULT
    }
}
