/*
 * Serializable beacon record for an ad break. The private constructor sends every construction
 * made in code through the companion invoke, so callers still write AdBreakBeaconV1Beacon(...) but
 * always get a clipped destination URL.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon

import kotlinx.serialization.Serializable

@Serializable
class AdBreakBeaconV1Beacon private constructor(
    val beaconType: AdBreakBeaconV1BeaconType,
    val destinationUrl: String,
    val index: Int,
    val typeCount: Int
) {
    companion object {
        /**
         * A 300-character URL keeps its first 250 characters, and shorter URLs pass through
         * unchanged.
         */
        const val DESTINATIONURL_MAX_LENGTH = 250

        // Cuts destinationUrl down to DESTINATIONURL_MAX_LENGTH characters.
        operator fun invoke(
            beaconType: AdBreakBeaconV1BeaconType,
            destinationUrl: String,
            index: Int,
            typeCount: Int,
        ): AdBreakBeaconV1Beacon =
            AdBreakBeaconV1Beacon(
                beaconType,
                destinationUrl.take(DESTINATIONURL_MAX_LENGTH),
                index,
                typeCount,
            )
    }
}
