/*
 * Lists three ad-break actions, each holding a value string equal to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak

import kotlinx.serialization.Serializable

@Serializable
enum class LegacyAdBreakV2Action(val value: String) {
    START("START"),
    COMPLETE("COMPLETE"),
    SKIP("SKIP")
}
