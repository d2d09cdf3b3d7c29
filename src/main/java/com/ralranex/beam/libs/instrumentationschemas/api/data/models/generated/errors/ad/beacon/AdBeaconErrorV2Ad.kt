/*
 * Identifies the ad in a beacon error; the id is optional and defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
public class AdBeaconErrorV2Ad(
    public val id: String? = null,
)
