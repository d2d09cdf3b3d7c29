package com.veltavo.adtech.sdk.telemetry

import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position

/**
 * Attributes of a single ad break. Linear ad attributes extend this, so every linear ad event also
 * reports its break.
 */
interface AdBreakAttributes : TelemetryAttributes {
    /**
     * Unique markup-based identifier provided by the stream.
     */
    val breakId: String

    /**
     * Stream position of the start of the Ad Break.
     */
    val adBreakStartPosition: Position

    /**
     * Duration of the Ad Break.
     */
    val adBreakDuration: Duration

    /**
     * Identifier of the Ad Break.
     */
    val id: String

    /**
     * Zero based ordinal value indicating the Ad Break's position within a grouping of the same
     * type as this Ad Break.
     */
    val typeIndex: Int

    /**
     * Number of ads present in this Ad Break
     */
    val adCount: Int

    /**
     * The type of Ad Break: pre-roll, mid-roll, or post-roll.
     */
    val adBreakType: AdBreakType

    /**
     * Where the break sits relative to content: before, during or after.
     */
    enum class AdBreakType {
        PREROLL,
        MIDROLL,
        POSTROLL,
    }
}
