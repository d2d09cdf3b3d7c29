/*
 * Describes a device for kotlinx serialization, including its browser, OS and performance class as
 * nested serializable types.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

@Serializable
data class DeviceV6(
    val browser: BrowserV6? = null,
    val chipset: String? = null,
    val displayName: String? = null,
    val fingerprintId: String? = null,
    val firmwareVersion: String? = null,
    val internalCodeName: String? = null,
    val os: OsV6? = null,
    val performanceClass: PerformanceClassV6? = null
)
