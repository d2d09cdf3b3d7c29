/*
 * Serializable record of one ad creative within an ad state change event; only adId and id must be
 * present when decoding.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.Serializable

@Serializable
public class AdStateChangeV1Creative(
    public val adId: String,
    public val id: String,
    public val adobe: AdStateChangeV1Adobe? = null,
    public val apiFramework: String? = null,
    public val fourAid: AdStateChangeV1FourAid? = null,
    public val sequence: Int? = null,
    public val universalAdId: String? = null
)
