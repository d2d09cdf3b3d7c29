/*
 * Lists the one classification a test error can carry, with its string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror

import kotlinx.serialization.Serializable

/**
 * Test error classification.
 */
@Serializable
enum class TestTestErrorErrorV1Classification(val value: String) {
    TEST_ERROR("TEST_ERROR");
}
