/*
 * Lists the performance milestones a mark can name, such as boot, route change and data loading.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.mark

import kotlinx.serialization.Serializable

@Serializable
enum class PerformanceMarkV1Name(val value: String) {
    BOOT_START("BOOT_START"),
    BOOT_END("BOOT_END"),
    PAGE_ROUTE_CHANGED("PAGE_ROUTE_CHANGED"),
    SPLASH_SCREEN_REMOVED("SPLASH_SCREEN_REMOVED"),
    PAGE_DATA_LOAD_START("PAGE_DATA_LOAD_START"),
    PAGE_DATA_LOAD_END("PAGE_DATA_LOAD_END");
}
