/*
 * Maps a device's form factor to Kantar's content type value: phones give mobil, tablets give
 * tablet, and every other form factor gives tv. The JvmName sets the Java class name holding these
 * top-level members.
 */
@file:JvmName("KantarConstantsKt")

package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.common.models.DeviceFormFactor
import com.veltavo.adtech.common.models.DeviceType

internal const val KANTAR_CONTENT_TYPE_TV = "tv"
internal const val KANTAR_CONTENT_TYPE_MOBIL = "mobil"
internal const val KANTAR_CONTENT_TYPE_TABLET = "tablet"

// Maps the device's form factor to Kantar's `ct` value
internal fun DeviceType.toKantarContentType(): String {
    return when (formFactor) {
        DeviceFormFactor.MOBILE_PHONE -> KANTAR_CONTENT_TYPE_MOBIL
        DeviceFormFactor.TABLET -> KANTAR_CONTENT_TYPE_TABLET
        else -> KANTAR_CONTENT_TYPE_TV
    }
}
