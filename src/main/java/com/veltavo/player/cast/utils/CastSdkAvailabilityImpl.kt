/*
 * Decides at each initialize call whether Cast can be used. The device must not be a TV and Play
 * services must report success. If so, it creates the shared CastContext. Any exception from that
 * turns availability back off, and isCastAvailable reports false until initialize has succeeded.
 */
package com.veltavo.player.cast.utils

import android.content.Context
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.cast.framework.CastContext

public object CastSdkAvailabilityImpl : CastSdkAvailability {
    private val logTag = CastSdkAvailabilityImpl::class.java.simpleName
    private var isCastAvailable = false

    override public fun isCastAvailable(): Boolean {
        return isCastAvailable
    }

    override public fun initialize(context: Context) {
        // Cast is only available on non-TV devices with Google Play services
        val gmsAreAvailable =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) ==
            // SUCCESS
            0
        // The flag is set before the try so that isCastAvailable() below sees it.
        isCastAvailable = !context.isTelevision() && gmsAreAvailable
        try {
            if (isCastAvailable()) {
                CastContext.getSharedInstance(context)
            }
        } catch (e: Exception) {
            // A CastContext that fails to build leaves Cast marked unavailable instead of crashing
            // the caller.
            isCastAvailable = false
            CLogger.e(logTag, e, "Failed to initialize cast.")
        }
    }
}
