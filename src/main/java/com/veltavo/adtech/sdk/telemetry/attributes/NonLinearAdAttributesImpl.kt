/*
 * Holds the attributes of a non-linear ad as an immutable NonLinearAdAttributes value.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.NonLinearAdAttributes
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.VastAdData

/**
 * Start position and duration default to null, so a caller can build one with only the ad and its
 * type.
 */
internal data class NonLinearAdAttributesImpl(
    override val ad: VastAdData,
    override val nonLinearAdType: NonLinearAdAttributes.NonLinearAdType,
    override val adStartPosition: Position? = null,
    override val adDuration: Duration? = null
) : NonLinearAdAttributes
