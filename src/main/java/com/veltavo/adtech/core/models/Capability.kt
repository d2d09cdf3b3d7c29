/*
 * Maps each capability to its wire string and finds a capability by that string.
 */
package com.veltavo.adtech.core.models

@Suppress("MagicNumber")
enum class Capability(val type: String) {
    BRIGHTLINE("brightline"),
    COMSCORE("comscore"),
    GOOGLE_PAL("google-pal"),
    IAB_OM("iab-om"),
    KANTAR("kantar"),
    NIELSEN_DCR("nielsen-dcr"),
    GEMIUS("gemius"),
    PERMUTIVE("permutive"),
    PAUSE_ADS("pause-ads");

    companion object {

        /**
         * Case-sensitive exact match on type, so an unknown or differently cased string returns
         * null.
         */
        fun fromString(value: String): Capability? = entries
            .firstOrNull { it.type == value }
    }
}
