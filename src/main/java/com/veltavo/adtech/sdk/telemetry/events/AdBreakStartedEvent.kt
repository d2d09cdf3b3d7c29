package com.veltavo.adtech.sdk.telemetry.events

/**
 * Emitted as com.ralranex.adtech.core.started; only attributes count toward equality.
 */
data class AdBreakStartedEvent(
    override val attributes: AdBreakEvent.Attributes,
) : AdBreakEvent("started")
