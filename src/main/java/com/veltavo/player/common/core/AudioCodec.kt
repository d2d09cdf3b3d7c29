/*
 * Pairs each supported audio codec with a lowercase string identifier.
 */
package com.veltavo.player.common.core

enum class AudioCodec(val value: String) {
    AAC_HE_V1("heaac-v1"),
    AAC_LC("aac"),
    EC3("eac3"),
    EC3_JOC("atmos"),
    UNKNOWN("unknown")
}
