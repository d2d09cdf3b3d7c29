/*
 * Serializable payload whose ad identifier may be absent, decoding to null then.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
class AdBeaconErrorV1Creative(
    val adId: String? = null
)
