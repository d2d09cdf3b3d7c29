/*
 * Lists the two ad-break actions; serialization uses the constant names, which match each value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak

import kotlinx.serialization.Serializable

@Serializable
enum class LegacyAdBreakV1Action(val value: String) {
    START("START"),
    COMPLETE("COMPLETE")
}
