/*
 * Defines the classification values for a version-two test error; TEST_ERROR is the only constant.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror

import kotlinx.serialization.Serializable

@Serializable
public enum class TestTestErrorErrorV2Classification(
    public val value: String,
) {
        TEST_ERROR("TEST_ERROR"),
    }
