/*
 * Each form factor has a short lowercase label, for example CONNECTED_TV gives "ctv".
 */
package com.veltavo.adtech.common.models

enum class DeviceFormFactor(val label: String) {
    MOBILE_PHONE("phone"),
    TABLET("tablet"),
    CONNECTED_TV("ctv"),
    SET_TOP_BOX("stb"),
    AUTOMOTIVE("automotive")
}
