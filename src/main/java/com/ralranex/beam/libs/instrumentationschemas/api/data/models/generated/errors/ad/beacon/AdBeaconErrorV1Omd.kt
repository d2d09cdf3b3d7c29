/*
 * Serializable holder for an optional component string that is null when not given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
class AdBeaconErrorV1Omd(
    val component: String? = null,
)
