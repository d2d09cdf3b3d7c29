/*
 * Serializable record pairing an ad-tracking limit flag with an optional advertising identifier.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when either field is absent.
 */
@Serializable
data class ApplicationStateDeviceV6(
    val limitAdTracking: Boolean = false,
    val advertisingId: String? = null,
)
