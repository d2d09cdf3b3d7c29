package com.veltavo.adtech.common

import com.veltavo.adtech.common.extensions.orNullIfBlank

/**
 * Two letters, optionally followed by a dash and up to three letters; for example "GB-ENG" yields
 * "GB".
 */
private val alpha2CountryCodeRegex = "^([A-Z]{2})(?:-[A-Z]{0,3})?${'$'}".toRegex()

/**
 * Parse a two letter country code from [rawValue], if present.
 * The input string will be trimmed and normalized to uppercase.
 * Any sub-region identifier suffix will be ignored.
 */
internal fun parseAlpha2CountryCodeFromString(rawValue: String): String? {
    val trimmed = rawValue.trim().uppercase().orNullIfBlank() ?: return null
    val match = alpha2CountryCodeRegex.find(trimmed)
    return match?.groupValues?.getOrNull(1)
}
