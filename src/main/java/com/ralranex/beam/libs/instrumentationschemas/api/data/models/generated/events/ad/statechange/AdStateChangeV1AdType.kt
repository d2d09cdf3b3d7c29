/*
 * Five ad kinds; each string value matches its constant name, so default name-based serialization
 * writes the same text.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.Serializable

/**
 * Ad type.
 */
@Serializable
public enum class AdStateChangeV1AdType(
    public val `value`: String,
) {
    AD("AD"),
    FILLER("FILLER"),
    KIDS_BUMPER("KIDS_BUMPER"),
    SPONSOR("SPONSOR"),
    VPAID_FILLER("VPAID_FILLER"),
}
