/*
 * Names four countries, each holding a private country code string.
 */
package com.veltavo.adtech.sdk.comscore

enum class ComscoreCountry(private val countryCode: String) {
    SWEDEN("SE"),
    ITALY("IT"),
    USA("USA"),
    UNITED_KINGDOM("GB")
}
