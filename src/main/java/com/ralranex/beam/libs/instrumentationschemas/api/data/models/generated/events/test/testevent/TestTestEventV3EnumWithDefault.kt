/*
 * Allowed values B, C and D, where each constant's JSON name and value string equal its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TestTestEventV3EnumWithDefault(val value: String) {
    @SerialName("B")
    B("B"),
    @SerialName("C")
    C("C"),
    @SerialName("D")
    D("D");
}
