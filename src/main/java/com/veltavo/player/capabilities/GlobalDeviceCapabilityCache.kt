/*
 * Holds process-wide DRM results so repeated capability queries skip opening MediaDrm. Clearing
 * resets both DRM entries but leaves widevineRestrictionState as it is.
 */
package com.veltavo.player.capabilities

import com.veltavo.player.common.playbackinfo.capabilities.ContentProtection
import com.veltavo.player.common.playbackinfo.capabilities.DrmInfo

object GlobalDeviceCapabilityCache {
    var contentProtection: ContentProtection? = null
    var widevineProperties: DrmInfo? = null
    var widevineRestrictionState: WidevineRestrictionState = WidevineRestrictionState.UNRESTRICTED

    fun clearGlobalDeviceCapabilityCache() {
        widevineProperties = null
        contentProtection = null
    }
}
