/*
 * Identifies the ad break in a beacon error; the id may be left null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
public class AdBeaconErrorV2AdBreak(
    public val id: String? = null,
)
