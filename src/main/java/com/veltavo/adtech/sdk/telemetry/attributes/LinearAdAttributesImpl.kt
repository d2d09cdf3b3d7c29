/*
 * Combines the attributes of one linear ad with the attributes of its ad break into a single
 * LinearAdAttributes value.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.VastAdData

/**
 * Interface delegation forwards every AdBreakAttributes member to adBreakAttributes, so break data
 * is held in one object; data-class equality also compares that delegate.
 */
internal data class LinearAdAttributesImpl(
    override val ad: VastAdData,
    override val adIndexInBreak: Int,
    override val adStartPosition: Position,
    override val adDuration: Duration,
    override val linearAdType: LinearAdAttributes.LinearAdType,
    val adBreakAttributes: AdBreakAttributes
): LinearAdAttributes, AdBreakAttributes by adBreakAttributes
