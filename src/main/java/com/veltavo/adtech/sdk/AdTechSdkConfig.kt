/*
 * Read-only pairing of a device type with a user agent string.
 */
package com.veltavo.adtech.sdk

import com.veltavo.adtech.common.models.DeviceType

interface AdTechSdkConfig {
    val deviceType: DeviceType
    val userAgent: String
}
