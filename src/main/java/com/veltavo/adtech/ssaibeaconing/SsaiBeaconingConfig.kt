/*
 * Switches client-side beaconing on or off separately for VOD and live.
 */
package com.veltavo.adtech.ssaibeaconing

public data class SsaiBeaconingConfig(
    val enableClientSideBeaconingForVod: Boolean,
    val enableClientSideBeaconingForLive: Boolean,
)
