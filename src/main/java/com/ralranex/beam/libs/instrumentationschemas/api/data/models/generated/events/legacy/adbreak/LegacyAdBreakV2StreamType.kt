/*
 * Lists the stream types for legacy ad-break events, and each value string equals its constant
 * name, so QUICK_VOD holds "QUICK_VOD".
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyAdBreakV2StreamType(
    public val `value`: String,
) {
    VOD("VOD"),
    LIVE("LIVE"),
    LIVE_LINEAR("LIVE_LINEAR"),
    QUICK_VOD("QUICK_VOD"),
    FULL_EVENT("FULL_EVENT"),
    CHANNEL("CHANNEL"),
}
