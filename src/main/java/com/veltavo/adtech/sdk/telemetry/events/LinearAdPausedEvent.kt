package com.veltavo.adtech.sdk.telemetry.events

/**
 * Emitted as com.ralranex.adtech.core.paused; only attributes count toward equality.
 */
data class LinearAdPausedEvent(
    override val attributes: LinearAdEvent.Attributes,
) : LinearAdEvent("paused")
