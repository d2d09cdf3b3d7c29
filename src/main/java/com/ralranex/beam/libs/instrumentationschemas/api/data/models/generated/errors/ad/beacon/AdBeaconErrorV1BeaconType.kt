/*
 * Lists the ad beacon kinds an error can concern; each constant's value string equals its name, so
 * encoding by name or by value gives the same text.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

/**
 * Beacon Type
 */
@Serializable
public enum class AdBeaconErrorV1BeaconType(
    public val `value`: String,
) {
    IMPRESSION("IMPRESSION"),
    FIRSTQUARTILE("FIRSTQUARTILE"),
    MIDPOINT("MIDPOINT"),
    THIRDQUARTILE("THIRDQUARTILE"),
    COMPLETE("COMPLETE"),
    VIEWABLEIMPRESSION("VIEWABLEIMPRESSION"),
    CLICKTRACKING("CLICKTRACKING"),
    ACCEPTEDINVITE("ACCEPTEDINVITE"),
}
