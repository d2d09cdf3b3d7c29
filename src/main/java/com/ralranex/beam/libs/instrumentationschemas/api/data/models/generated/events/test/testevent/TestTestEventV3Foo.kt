/*
 * Two allowed values, FOO and BAR, where the SerialName sets the JSON text and value holds the
 * same string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TestTestEventV3Foo(val value: String) {
    @SerialName("FOO")
    FOO("FOO"),
    @SerialName("BAR")
    BAR("BAR");
}
