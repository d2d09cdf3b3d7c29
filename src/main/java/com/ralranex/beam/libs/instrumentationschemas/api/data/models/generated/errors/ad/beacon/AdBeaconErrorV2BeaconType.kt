/*
 * Names which beacon failed in version two of the ad beacon error. Each constant serializes by its
 * name, which matches its value string, so the two must be changed together.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
public enum class AdBeaconErrorV2BeaconType(
    public val value: String,
) {
    IMPRESSION("IMPRESSION"),

    FIRSTQUARTILE("FIRSTQUARTILE"),

    MIDPOINT("MIDPOINT"),

    THIRDQUARTILE("THIRDQUARTILE"),

    COMPLETE("COMPLETE"),

    VIEWABLEIMPRESSION("VIEWABLEIMPRESSION"),

    CLICKTRACKING("CLICKTRACKING"),

    ACCEPTEDINVITE("ACCEPTEDINVITE"),

    SLOTIMPRESSION("SLOTIMPRESSION"),

    SLOTCOMPLETE("SLOTCOMPLETE"),

    VIDEOVIEW("VIDEOVIEW"),
}
