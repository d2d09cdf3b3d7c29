/*
 * Lists the playback types an ad-break event accepts, and each constant's value string is exactly
 * its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak

import kotlinx.serialization.Serializable

/**
 * WARNING!!
 *
 * This file was auto-generated. DO NOT modify!
 */
@Serializable
public enum class LegacyAdBreakV1PlaybackType(public val `value`: String) {
    AUTO("AUTO"),

    CONTINUOUS("CONTINUOUS"),

    USER_INITIATED("USER_INITIATED"),

    CONFIRMED_CONTINUOUS("CONFIRMED_CONTINUOUS"),

    END_CARD("END_CARD"),
}
