/*
 * Serializable holder of an optional Double bar and String foo, each null when missing from input.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import kotlinx.serialization.Serializable

@Serializable
public class TestTestEventV2NestedArray (
    public val bar: Double? = null,
    public val foo: String? = null,
)
