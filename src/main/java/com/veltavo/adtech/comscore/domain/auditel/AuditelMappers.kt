/*
 * Builds the distribution-platform label from the device type.
 */
package com.veltavo.adtech.comscore.domain.auditel

import com.veltavo.adtech.common.models.DeviceType

internal object AuditelMappers {
    @Suppress("MagicNumber")
    fun mapDistributionPlatform(deviceType: DeviceType): String {
        // Listed devices add a space and the platform name, so FireTablet gives the prefix plus "
        // FireOS"; any other device gives the bare prefix.
        val platform =
            when (deviceType) {
                is DeviceType.Android -> "Android"
                is DeviceType.AndroidTv -> "AndroidTV"
                is DeviceType.FireTv -> "FireTV"
                is DeviceType.FireTablet -> "FireOS"
                else -> null
            }?.let { " $it" }.orEmpty()
        return "Dplus app$platform"
    }
}
