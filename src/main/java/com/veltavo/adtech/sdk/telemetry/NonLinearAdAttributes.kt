package com.veltavo.adtech.sdk.telemetry

import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position

/**
 * Start position and duration default to null, since a non-linear ad may not know them.
 */
interface NonLinearAdAttributes : AdAttributes {
    /**
     * Stream position of the start of this non-linear ad if known
     */
    val adStartPosition: Position? get() = null

    /**
     * Playable duration of ad if known
     */
    val adDuration: Duration? get() = null

    /**
     * The type of NonLinearAd
     */
    val nonLinearAdType: NonLinearAdType

    /**
     * Pause ads are the only non-linear type defined.
     */
    enum class NonLinearAdType {
        PAUSE_AD,
    }
}
