/*
 * Maps free-form market text to a supported Kantar market, each carrying a country and language
 * code. fromString tries an alpha-2 country code, then the spelled-out United Kingdom, then the
 * enum name, and throws on blank or unmatched input. tryFromString turns that failure into null.
 */
package com.veltavo.adtech.kantar

import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.common.parseAlpha2CountryCodeFromString

/**
 * Market configuration which supported by Kantar SDK
 */
enum class KantarMarket(
    val countryCode: String,
    val languageCode: String,
) {
    DENMARK("DK", "da"),
    FINLAND("FI", "fi"),
    NORWAY("NO", "no"),
    UNITED_KINGDOM("UK", "en"),
    UNKNOWN("", ""),
    ;

    companion object {
        fun fromString(rawValue: String): KantarMarket {
            val normalized = rawValue.trim().uppercase()
                .orNullIfBlank() ?: throw IllegalArgumentException("cannot convert empty string to Kantar region")

            parseAlpha2CountryCodeFromString(normalized)?.let { countryCode ->
                val region = when (countryCode) {
                    "GB" -> {
                        UNITED_KINGDOM
                    }

                    else -> {
                        entries.firstOrNull { it.countryCode == countryCode }
                    }
                }
                if (region != null) {
                    return region
                }
            }

            // Drops spaces, underscores and hyphens, so "United Kingdom" and "united_kingdom" both
            // become UNITEDKINGDOM.
            val normalizedAlphabetical = normalized.filterNot { it.isWhitespace() || it == '_' || it == '-' }
            if (normalizedAlphabetical == "UNITEDKINGDOM") {
                return UNITED_KINGDOM
            }

            // As a last resort the text must equal a constant name exactly; the thrown exception
            // is replaced with one naming the normalized input.
            return try {
                valueOf(normalized)
            } catch (e: IllegalArgumentException) {
                throw IllegalArgumentException("Invalid Kantar region: $normalized")
            }
        }

        fun tryFromString(rawValue: String): KantarMarket? {
            return try {
                fromString(rawValue)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
