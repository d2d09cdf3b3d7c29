package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, not by value; the two match here, so renaming a constant changes
 * the written string.
 */
@Serializable
enum class PerformanceMeasureV1EndMarkName(val value: String) {

    /** A mark to log when booting starts. */
    BOOT_START("BOOT_START"),

    /** A mark to log when booting ends. */
    BOOT_END("BOOT_END"),

    /** A mark to log when a page navigation occurs. */
    PAGE_ROUTE_CHANGED("PAGE_ROUTE_CHANGED"),

    /** A mark to log when the splash screen has been removed. */
    SPLASH_SCREEN_REMOVED("SPLASH_SCREEN_REMOVED"),

    /** The data start phase of a page life cycle. */
    PAGE_DATA_LOAD_START("PAGE_DATA_LOAD_START"),

    /** The data end phase of a page life cycle. */
    PAGE_DATA_LOAD_END("PAGE_DATA_LOAD_END"),

}
