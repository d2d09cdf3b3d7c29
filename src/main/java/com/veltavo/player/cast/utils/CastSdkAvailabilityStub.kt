/*
 * Always reports Cast as unavailable; initialize does nothing, so that never changes.
 */
package com.veltavo.player.cast.utils

import android.content.Context

public object CastSdkAvailabilityStub : CastSdkAvailability {
    private val isCastAvailable = false

    override public fun isCastAvailable(): Boolean {
        return isCastAvailable
    }

    override public fun initialize(context: Context) {
    }
}
