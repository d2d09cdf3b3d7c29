package com.veltavo.adtech.sdk.telemetry.events

/**
 * Named after "progressed", not the class: com.ralranex.adtech.core.progressed.
 */
data class LinearAdHeartbeatEvent(
    override val attributes: LinearAdEvent.Attributes,
) : LinearAdEvent("progressed")
