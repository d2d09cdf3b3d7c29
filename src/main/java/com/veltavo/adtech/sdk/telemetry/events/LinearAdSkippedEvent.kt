package com.veltavo.adtech.sdk.telemetry.events

/**
 *  The event that gets sent when a Linear Ad is skipped.
 *
 *  @param attributes The attributes of the Linear Ad skipped.
 */
data class LinearAdSkippedEvent(override val attributes: LinearAdEvent.Attributes):
    LinearAdEvent(shortName = "skipped")
