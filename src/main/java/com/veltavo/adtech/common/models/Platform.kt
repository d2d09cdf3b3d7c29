/*
 * Maps device platforms to string values; only ANDROIDTV and FIRETV count as connected TV.
 */
package com.veltavo.adtech.common.models

enum class Platform(val value: String, val isConnectedTV: Boolean) {
    ANDROID("android", false),

    ANDROIDTV("androidtv", true),
    FIRETV("firetv", true),
    FIREOS("firetablet", false),
    DIRECTTV("directv", false),
    CHARTER("charter", false),

    UNKNOWN("unknown", false);
}
