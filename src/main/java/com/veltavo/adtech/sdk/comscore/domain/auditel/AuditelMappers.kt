/*
 * Turns a device type into the Auditel distribution platform label.
 */
package com.veltavo.adtech.sdk.comscore.domain.auditel

import com.veltavo.adtech.common.models.DeviceType

internal object AuditelMappers {

    /**
     * Maps domain device type to Auditel distribution platform.
     * Format: "Dplus app DISTRIBUTION_PLATFORM (with space)"
     */
    fun mapDistributionPlatform(deviceType: DeviceType): String {
        val devicePlatform = when (deviceType) {
            is DeviceType.Android -> AuditelConst.ANDROID
            is DeviceType.AndroidTv -> AuditelConst.ANDROID_TV
            is DeviceType.FireTablet -> AuditelConst.FIRE_OS
            is DeviceType.FireTv -> AuditelConst.FIRE_TV
            else -> null
        }

        // Device types that are not listed yield the bare prefix with no trailing space. For
        // example, FireTv gives "Dplus app FireTV" and an unlisted type gives "Dplus app".
        return AuditelConst.DISTRIBUTION_PLATFORM_PREFIX + devicePlatform?.let { " $it" }.orEmpty()
    }
}
