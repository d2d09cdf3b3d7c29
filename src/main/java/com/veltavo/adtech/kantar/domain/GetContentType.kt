/*
 * Maps a device's form factor to the Kantar content-type string sent for it.
 */
package com.veltavo.adtech.kantar.domain

import com.veltavo.adtech.common.models.DeviceFormFactor
import com.veltavo.adtech.common.models.DeviceType

const val KANTAR_CONTENT_TYPE_TV = "tv"
const val KANTAR_CONTENT_TYPE_TABLET = "tablet"
const val KANTAR_CONTENT_TYPE_MOBIL = "mobil"

fun DeviceType.getKantarContentType(): String {
    // Every form factor other than phone or tablet falls back to tv.
    return when (formFactor) {
        DeviceFormFactor.MOBILE_PHONE -> KANTAR_CONTENT_TYPE_MOBIL
        DeviceFormFactor.TABLET -> KANTAR_CONTENT_TYPE_TABLET
        else -> KANTAR_CONTENT_TYPE_TV
    }
}
