/*
 * Serializable enum of three demo string options, each holding a string value equal to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror

import kotlinx.serialization.Serializable

@Serializable
/**
 * Description: Demo string prop type
 */
enum class TestTestErrorErrorV2DemoString(val value: String) {
    FOO("FOO"),
    BAR("BAR"),
    FOOBAR("FOOBAR")
}
