/*
 * Holds the Open Measurement sandbox endpoint setting, which is off by default.
 */
package com.veltavo.adtech.sdk.openmeasurement

data class OpenMeasurementPluginConfig(
    val useSandboxEndpoint: Boolean = false,
) {
    companion object {
        val Default: OpenMeasurementPluginConfig = OpenMeasurementPluginConfig()
    }
}
