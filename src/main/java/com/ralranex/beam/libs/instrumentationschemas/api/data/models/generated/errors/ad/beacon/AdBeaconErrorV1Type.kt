/*
 * Lists the beacon kinds for version one of the ad beacon error. As a @Serializable enum, each
 * constant is written by its name, which here equals its value string, so renaming a constant
 * changes the serialized text.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
public enum class AdBeaconErrorV1Type(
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
