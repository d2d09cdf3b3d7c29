/*
 * Has the same three entries as TestTestEventV2AnotherTestEnum, and each entry's name matches its
 * value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import kotlinx.serialization.Serializable

@Serializable
enum class TestTestEventV2EnumWithDefault(val value: String) {
    B("B"),
    C("C"),
    D("D")
}
