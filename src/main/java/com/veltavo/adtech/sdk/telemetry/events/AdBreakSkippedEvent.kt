package com.veltavo.adtech.sdk.telemetry.events

/**
 * Name is always com.ralranex.adtech.core.skipped; equality uses attributes alone.
 */
data class AdBreakSkippedEvent(override val attributes: AdBreakEvent.Attributes) : AdBreakEvent("skipped")
