package com.veltavo.adtech.sdk.ssaibeaconing.domain

/**
 * A client-side SSAI beacon: an ad beacon ([LinearAdBeacon]) or an ad-break beacon
 * ([LinearAdBreakBeacon]), each sent to its tracking url.
 */
sealed class SsaiBeacon : Beacon
