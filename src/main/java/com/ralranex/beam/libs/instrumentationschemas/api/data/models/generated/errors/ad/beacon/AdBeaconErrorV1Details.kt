/*
 * Serializable record of an ad beacon error, pairing beacon and error types with a destination URL
 * and two integers.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any field is missing.
 */
@Serializable
class AdBeaconErrorV1Details(
    val beaconType: AdBeaconErrorV1BeaconType,
    val destinationUrl: String,
    val index: Int,
    val type: AdBeaconErrorV1Type,
    val typeCount: Int
)
