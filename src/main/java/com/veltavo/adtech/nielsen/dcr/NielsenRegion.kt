/*
 * Maps a raw region string to a NielsenRegion, either strictly or returning null on failure.
 */
package com.veltavo.adtech.nielsen.dcr

import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.common.parseAlpha2CountryCodeFromString

enum class NielsenRegion(val value: String) {
    SWEDEN("SE"),
    DENMARK("DK"),
    POLAND("PL"),
    UNKNOWN("UNKNOWN");

    companion object {
        fun fromString(rawValue: String): NielsenRegion {
            // Trimming and uppercasing first means " se " and "se" are both handled as "SE".
            val newValue = rawValue.trim().uppercase()

            // looks up the region by its parsed ISO 3166-1 alpha-2 country code first
            newValue.orNullIfBlank()?.let { newValueNotBlank ->
                return parseAlpha2CountryCodeFromString(newValueNotBlank)?.let { regionCode ->
                    entries.firstOrNull { it.value == regionCode }
                } ?: try {
                    // fallback mechanism calling the default java enum valueOf implementation
                    valueOf(newValueNotBlank)
                } catch (e: IllegalArgumentException) {
                    // Reached when no parsed code matched an entry's value and the uppercased text
                    // is not an enum name either, e.g. "NORWAY" lands here while "SWEDEN"
                    // resolves.
                    throw IllegalArgumentException("Invalid Nielsen region: $newValueNotBlank")
                }
            } ?: throw IllegalArgumentException("cannot convert empty string to Nielsen region")
        }

        /**
         * Both the blank-input and invalid-region exceptions become null.
         */
        fun fromStringOrNull(rawValue: String): NielsenRegion? = try {
            fromString(rawValue)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
