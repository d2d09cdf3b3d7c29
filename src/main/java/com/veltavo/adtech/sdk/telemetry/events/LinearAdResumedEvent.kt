package com.veltavo.adtech.sdk.telemetry.events

/**
 *  The event that gets sent when a Linear Ad Resumed.
 *
 *  @param attributes The attributes of the Linear Ad Resumed.
 */
data class LinearAdResumedEvent(override val attributes: LinearAdEvent.Attributes):
    LinearAdEvent(shortName = "resumed")
