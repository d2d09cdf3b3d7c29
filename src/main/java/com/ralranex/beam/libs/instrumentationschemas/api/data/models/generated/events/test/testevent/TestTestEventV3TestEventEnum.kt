/*
 * Lists the three allowed testEventEnum values, each holding a string value equal to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import kotlinx.serialization.Serializable

@Serializable
 enum class TestTestEventV3TestEventEnum(val value: String) {
    A("A"),
    B("B"),
    C("C"),
}
