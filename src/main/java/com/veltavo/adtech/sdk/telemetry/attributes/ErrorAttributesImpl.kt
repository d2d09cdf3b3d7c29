/*
 * Data-class implementation of ErrorAttributes that pairs an ErrorScope with a stack trace, which
 * is null when omitted.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.ErrorScope

data class ErrorAttributesImpl(
    override val userImpactScope: ErrorScope,
    override val stackTrace: String? = null
) : ErrorAttributes
