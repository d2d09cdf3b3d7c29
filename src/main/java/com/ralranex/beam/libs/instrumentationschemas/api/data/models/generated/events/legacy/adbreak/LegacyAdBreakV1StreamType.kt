package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak

import kotlinx.serialization.Serializable

/**
 * WARNING!!
 *
 * This file was auto-generated. DO NOT modify!
 */
@Serializable
public enum class LegacyAdBreakV1StreamType(public val `value`: String) {
    /**
     * Same rule: encoding uses the constant name, so each name must match its value string.
     */
    VOD("VOD"),

    LIVE("LIVE"),

    LIVE_LINEAR("LIVE_LINEAR"),

    QUICK_VOD("QUICK_VOD"),

    FULL_EVENT("FULL_EVENT"),
}
