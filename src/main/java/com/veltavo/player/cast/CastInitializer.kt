/*
 * A content provider that runs cast setup when loaded. It first initializes the SDK availability
 * check, and it builds the dependency container with castModule only if the Cast SDK turns out to
 * be available. init can also be called directly through the companion object.
 */
package com.veltavo.player.cast

import android.content.Context
import androidx.annotation.Keep
import com.veltavo.player.cast.di.Di
import com.veltavo.player.cast.di.castModule
import com.veltavo.player.cast.utils.CastSdkAvailabilityImpl
import com.veltavo.player.cast.utils.SimpleContentProvider

/**
 * Content provider that initializes the cast dependencies when the Cast SDK is available.
 */
@Keep
class CastInitializer: SimpleContentProvider() {

    companion object CastSenderControllerInit {

        fun init(context: Context) = CastSdkAvailabilityImpl.run {
            initialize(context)
            // initialize has to run before isCastAvailable is read.
            if (CastSdkAvailabilityImpl.isCastAvailable()) {
                Di.initializeImpl(context, castModule)
            }
        }
    }

    override fun load(context: Context): Boolean {
        init(context)
        // Returns true whether or not the Cast SDK was found, so the provider still counts as
        // loaded.
        return true
    }

}
