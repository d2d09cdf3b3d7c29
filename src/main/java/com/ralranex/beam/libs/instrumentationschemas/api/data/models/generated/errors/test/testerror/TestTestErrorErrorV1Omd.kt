/*
 * Holds an optional component string for a version-one test error; if the field is missing from
 * the input, it decodes as null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror

import kotlinx.serialization.Serializable

@Serializable
public class TestTestErrorErrorV1Omd(
public val component: String? = null,
)
