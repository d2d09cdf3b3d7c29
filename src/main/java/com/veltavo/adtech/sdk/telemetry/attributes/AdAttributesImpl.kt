/*
 * Immutable data-class implementation of AdAttributes that wraps a single VastAdData.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.AdAttributes
import com.ralranex.adtech.common.VastAdData

data class AdAttributesImpl(
    override val ad: VastAdData
) : AdAttributes
