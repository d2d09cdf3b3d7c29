/*
 * A plain Exception outside the DrmRequestException hierarchy, so it carries no HTTP context. Its
 * message defaults to a fixed constant.
 */
package com.veltavo.player.drm

class DrmRenewalKeyRequestCanceledException(
    message: String = DRM_RENEWAL_REQUEST_CANCELED_MESSAGE
) : Exception(message) {

    companion object {
        const val DRM_RENEWAL_REQUEST_CANCELED_MESSAGE =
            "Drm renewal request canceled for license expired due to entitlement"
    }
}
