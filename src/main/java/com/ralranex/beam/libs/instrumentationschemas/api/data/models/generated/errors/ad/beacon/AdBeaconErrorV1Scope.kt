/*
 * Serializable enum with one constant, BACKGROUND, whose value string equals its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
enum class AdBeaconErrorV1Scope(val value: String) {
    BACKGROUND("BACKGROUND"),
}
