/*
 * Holds the fixed strings for Auditel content metadata: stream kind values, platform names
 * appended to the distribution prefix, classification names, custom label keys, and the live
 * unique id.
 */
package com.veltavo.adtech.sdk.comscore.domain.auditel

internal object AuditelConst {
    const val LIVE = "live"
    const val VOD = "vod"
    const val ANDROID = "Android"
    const val ANDROID_TV = "AndroidTV"
    const val FIRE_TV = "FireTV"
    const val FIRE_OS = "FireOS"

    const val DISCOVERY_VOD = "Discovery VOD"
    const val DISCOVERY_LIVE = "Discovery Live"

    const val LABEL_OCE_BPF = "oce_bpf" // Distribution platform
    const val LABEL_OCE_ODT = "oce_odt"
    const val LABEL_OCE_CTL = "oce_ctl"
    const val LABEL_NS_VSITE = "ns_vsite"
    const val LABEL_NS_ST_TDT = "ns_st_tdt"
    const val LABEL_NS_ST_TTM = "ns_st_ttm"

    const val DISTRIBUTION_PLATFORM_PREFIX = "Dplus app"

    const val LINEAR_NT_ST_CI = "0"
}
