package com.veltavo.adtech.sdk.pir.services

import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.common.models.DeviceType

/**
 * Combines the device prefix and [advertisingId] to form the deviceId request parameter for the Freewheel server.
 * The deviceId should be in the format '[devicePrefix]:[advertisingId]' and [advertisingId] should be limited by
 * [limitAdTracking].
 * @param advertisingId the advertising ID of the user.
 * @param freewheelDevicePrefix the prefix for the device ID.
 * @param limitAdTracking determines whether the [advertisingId] should be limited or not
 * @return a string of '[devicePrefix]:[advertisingId]', or null if [limitAdTracking] is set or [advertisingId]
 * is null or blank.
 */
public fun buildFreewheelDeviceId(
    advertisingId: String?,
    freewheelDevicePrefix: String,
    limitAdTracking: Boolean
): String? {
    // The limit check comes first, so a limited user gets null even when a usable advertisingId is
    // present.
    if (limitAdTracking) return null
    // A null or blank id returns null instead of a bare "prefix:" value.
    val cleanedAdvertisingId = advertisingId.orNullIfBlank() ?: return null

    // For example, "google_advertising_id" and "abc-123" give "google_advertising_id:abc-123".
    return "$freewheelDevicePrefix:$cleanedAdvertisingId"
}

/**
 * Retrieves the appropriate device prefix used by [buildFreewheelDeviceId].
 * @return a string of 'google_advertising_id' or 'amazon_advertising_id'
 */
public val DeviceType.freewheelDevicePrefix: String
    get() = when (this) {
        // Only these two device types use the Amazon prefix. Every other type falls back to the
        // Google prefix.
        DeviceType.FireTv, DeviceType.FireTablet -> {
            "amazon_advertising_id"
        }
        else -> {
            "google_advertising_id"
        }
    }

/**
 * This overload takes the prefix from deviceType and follows the same null rules.
 */
public fun buildFreewheelDeviceId(
    advertisingId: String?,
    deviceType: DeviceType,
    limitAdTracking: Boolean
): String? {
    return buildFreewheelDeviceId(
        advertisingId = advertisingId,
        freewheelDevicePrefix = deviceType.freewheelDevicePrefix,
        limitAdTracking = limitAdTracking
    )
}
