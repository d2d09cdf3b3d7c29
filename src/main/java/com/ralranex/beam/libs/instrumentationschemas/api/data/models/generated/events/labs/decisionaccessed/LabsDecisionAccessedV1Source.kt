/*
 * Lists the two possible decision sources; each constant's serial name and value string equal its
 * own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.labs.decisionaccessed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Source of the decision (EXPERIMENT, FEATURE)
 */

@Serializable
enum class LabsDecisionAccessedV1Source(val value: String) {
    @SerialName("FEATURE")
    FEATURE("FEATURE"),

    @SerialName("EXPERIMENT")
    EXPERIMENT("EXPERIMENT"),
}
