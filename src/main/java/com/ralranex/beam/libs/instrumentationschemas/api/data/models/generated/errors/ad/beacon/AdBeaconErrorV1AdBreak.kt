/*
 * A serializable ad break reference whose id may be absent and defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
public class AdBeaconErrorV1AdBreak(
    public val id: String? = null,
)
