package com.veltavo.player.cast.utils

import android.content.Context
import com.veltavo.player.cast.di.Di

/**
 * Cast SDK availability during run time.
 */

public interface CastSdkAvailability {
    public companion object {
        public val instance: CastSdkAvailability
            get() = Di.koin?.get<CastSdkAvailability>()!!
    }

    /**
     * Returns true if Cast SDK is integrated and available during run time.
     */
    public fun isCastAvailable(): Boolean

    /**
     * Initialize Cast SDK
     */
    public fun initialize(context: Context)
}
