package com.veltavo.adtech.sdk.viewability

import com.veltavo.adtech.sdk.AdTechSdkBuilder

/**
 * Installs Viewability Plugin to the player
 */
fun AdTechSdkBuilder.viewability() {
    // The builder's apiFactory is passed on and no telemetry is given, so the creator's telemetry
    // stays null.
    addPlayerPlugin { ViewabilityPluginCreator(apiFactory) }
}
