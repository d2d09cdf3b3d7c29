/*
 * Sends an empty device ID when the user opted out or limited ad tracking; null flags count as
 * false.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.core.models.SessionMetadata

internal fun SessionMetadata.getNielsenDeviceId(): String =
    if (nielsenUserOptOut) {
        ""
    } else {
        advertisingId.orEmpty()
    }

internal val SessionMetadata.nielsenUserOptOut: Boolean
    get() = (userOptOut ?: false) || (limitAdTracking ?: false)
