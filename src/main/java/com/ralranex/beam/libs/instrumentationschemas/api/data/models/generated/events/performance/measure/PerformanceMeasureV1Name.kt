package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure

import kotlinx.serialization.Serializable

/**
 * Serialization writes the constant name and ignores value, so renaming a constant changes the
 * output even if value stays.
 */
@Serializable
enum class PerformanceMeasureV1Name(val value: String) {

    /** Boot measurement. */
    BOOT("BOOT"),

    /** Time measurement of a data loading event. */
    PAGE_DATA_LOAD("PAGE_DATA_LOAD"),

    /** Measurement reflecting FCP. */
    FIRST_CONTENTFUL_PAINT("FIRST_CONTENTFUL_PAINT"),

    /** Measurement reflecting LCP. */
    LARGEST_CONTENTFUL_PAINT("LARGEST_CONTENTFUL_PAINT"),

    /** Measurement reflecting TTI. */
    TIME_TO_INTERACTIVE("TIME_TO_INTERACTIVE"),

    /** Measurement reflecting FID. */
    FIRST_INPUT_DELAY("FIRST_INPUT_DELAY"),

}
