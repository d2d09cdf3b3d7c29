/*
 * Carries the device type and sidecar-mode flag into the plugin bootstrap.
 */
package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.common.models.DeviceType

class AdTechCompatPluginConfig(
    val deviceType: DeviceType,
    val sidecarMode: Boolean,
)
