/*
 * Lists the allowed scope values for a version-one test error; each constant carries a string
 * value equal to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror

import kotlinx.serialization.Serializable

@Serializable
public enum class TestTestErrorErrorV1Scope(
    public val value: String,
) {
        USER_FACING("USER_FACING"),
        RECOVERABLE("RECOVERABLE"),
        BACKGROUND("BACKGROUND"),
    }
