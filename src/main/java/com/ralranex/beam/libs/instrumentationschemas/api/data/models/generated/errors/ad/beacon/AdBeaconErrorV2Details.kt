/*
 * Serializable record whose four fields have no defaults, so decoding fails whenever any of them
 * is missing from input.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
class AdBeaconErrorV2Details(
    val beaconType: AdBeaconErrorV2BeaconType,
    val destinationUrl: String,
    val index: Int,
    val typeCount: Int
)
