/*
 * Serializable enum of three options; kotlinx encodes each entry by its name, which here equals
 * its value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import kotlinx.serialization.Serializable

@Serializable
enum class TestTestEventV2AnotherTestEnum(val value: String) {
    B("B"),
    C("C"),
    D("D")
}
