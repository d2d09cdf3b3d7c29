/*
 * Serializable holder of an optional Boolean bar and String foo, decoded as null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import kotlinx.serialization.Serializable

@Serializable
public class TestTestEventV2NestedObject (
    public val bar: Boolean? = null,
    public val foo: String? = null,
)
