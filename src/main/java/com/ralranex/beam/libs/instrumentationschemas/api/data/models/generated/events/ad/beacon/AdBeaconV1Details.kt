package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import kotlinx.serialization.Serializable

/**
 * Represents the details in AdBeacon
 *
 * Instances are created through the companion [invoke], which truncates
 * [destinationUrl] to [DESTINATIONURL_MAX_LENGTH] characters.
 */
@Serializable
class AdBeaconV1Details private constructor(
    val beaconType: AdBeaconV1BeaconType,
    val destinationUrl: String,
    val index: Int,
    val typeCount: Int,
) {
    companion object {
        const val DESTINATIONURL_MAX_LENGTH = 250
        /**
         * Only construction path; take keeps the first 250 UTF-16 chars of a 300-char URL, and
         * shorter URLs pass through unchanged.
         */
        operator fun invoke(
            beaconType: AdBeaconV1BeaconType,
            destinationUrl: String,
            index: Int,
            typeCount: Int,
        ): AdBeaconV1Details = AdBeaconV1Details(
            beaconType,
            destinationUrl = destinationUrl.take(DESTINATIONURL_MAX_LENGTH),
            index,
            typeCount,
        )
    }
}
