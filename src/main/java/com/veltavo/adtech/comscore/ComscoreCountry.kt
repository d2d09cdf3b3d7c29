/*
 * Maps a free-form country string to a Comscore country, or null. The input is trimmed and
 * uppercased, and blank input gives null. A parsed alpha-2 code is matched against each entry's
 * code first. If that fails, the uppercased text is matched against the entry names, so "sweden"
 * can still resolve to SWEDEN.
 */
package com.veltavo.adtech.comscore

import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.common.parseAlpha2CountryCodeFromString

/**
 * Countries used for Comscore
 *
 */
enum class ComscoreCountry(val countryCode: String) {
    SWEDEN("SE"),
    ITALY("IT");

    companion object {
        fun fromStringOrNull(rawValue: String): ComscoreCountry? {
            val trimmedString = rawValue.trim().uppercase().orNullIfBlank()
            return trimmedString?.let {
                val countryCode = parseAlpha2CountryCodeFromString(trimmedString)
                fromStringUsingAlphaCode(countryCode) ?: fromStringUsingName(it)
            }
        }

        private fun fromStringUsingAlphaCode(alphaCode: String?) =
            entries.firstOrNull { it.countryCode == alphaCode }

        private fun fromStringUsingName(name: String) =
            try {
                // valueOf throws IllegalArgumentException for any name that is not an entry, and
                // that exception is turned into null here.
                ComscoreCountry.valueOf(name)
            } catch (e: IllegalArgumentException) {
                null
            }

    }
}
