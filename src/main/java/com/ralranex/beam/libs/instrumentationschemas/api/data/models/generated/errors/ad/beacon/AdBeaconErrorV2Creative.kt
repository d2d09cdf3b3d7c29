/*
 * Serializable holder for an optional adId, which decodes to null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
class AdBeaconErrorV2Creative(
    val adId: String? = null
)
