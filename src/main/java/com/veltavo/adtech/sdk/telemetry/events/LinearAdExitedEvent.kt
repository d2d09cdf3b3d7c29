package com.veltavo.adtech.sdk.telemetry.events

/**
 * Name is always com.ralranex.adtech.core.exited; equality uses attributes alone.
 */
data class LinearAdExitedEvent(
    override val attributes: LinearAdEvent.Attributes,
) : LinearAdEvent("exited")
