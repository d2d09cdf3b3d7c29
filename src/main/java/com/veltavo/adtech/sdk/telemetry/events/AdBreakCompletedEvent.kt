package com.veltavo.adtech.sdk.telemetry.events

/**
 * Emitted as com.ralranex.adtech.core.completed; only attributes count toward equality.
 */
data class AdBreakCompletedEvent(
    override val attributes: AdBreakEvent.Attributes,
) : AdBreakEvent("completed")
