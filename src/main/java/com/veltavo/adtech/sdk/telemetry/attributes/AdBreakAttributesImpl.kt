/*
 * Data-class implementation of AdBreakAttributes that holds the break's start position, duration,
 * type, counts and identifiers as plain constructor values.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position

/**
 * equals, hashCode and copy cover all seven fields, including both breakId and id.
 */
data class AdBreakAttributesImpl(
    override val adBreakStartPosition: Position,
    override val adBreakDuration: Duration,
    override val adBreakType: AdBreakAttributes.AdBreakType,
    override val typeIndex: Int,
    override val adCount: Int,
    override val breakId: String,
    override val id: String
) : AdBreakAttributes
