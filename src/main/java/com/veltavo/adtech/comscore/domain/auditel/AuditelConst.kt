/*
 * Holds string constants for the Auditel builders: stream-type values, custom label keys,
 * classification names, a linear-content identifier and distribution-platform strings.
 */
package com.veltavo.adtech.comscore.domain.auditel

object AuditelConst {
    const val VOD = "vod"
    const val LIVE = "live"

    // OCE - Content labels
    const val LABEL_OCE_BPF = "oce_bpf"
    const val LABEL_OCE_ODT = "oce_odt"
    const val LABEL_OCE_CTL = "oce_ctl"

    const val DISCOVERY_LIVE = "Discovery Live"
    const val DISCOVERY_VOD = "Discovery VOD"

    const val LABEL_NS_ST_TDT = "ns_st_tdt"
    const val LABEL_NS_ST_TTM = "ns_st_ttm"

    const val LABEL_NS_VSITE = "ns_vsite"

    const val LINEAR_NT_ST_CI = "0"

    /**
     * AuditelMappers repeats this prefix and the platform names below as inline literals.
     */
    const val DISTRIBUTION_PLATFORM_PREFIX = "Dplus app"

    const val ANDROID = "Android"
    const val ANDROID_TV = "AndroidTV"
    const val FIRE_TV = "FireTV"
    const val FIRE_OS = "FireOS"
}
