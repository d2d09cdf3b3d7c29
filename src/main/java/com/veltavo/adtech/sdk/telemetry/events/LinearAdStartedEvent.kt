package com.veltavo.adtech.sdk.telemetry.events

/**
 *  The event that gets sent when a Linear Ad Starts.
 *
 *  @param attributes The attributes of the Linear Ad Started.
 */
data class LinearAdStartedEvent(override val attributes: LinearAdEvent.Attributes):
    LinearAdEvent(shortName = "started")
