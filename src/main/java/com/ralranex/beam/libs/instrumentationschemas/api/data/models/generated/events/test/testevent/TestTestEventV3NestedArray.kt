/*
 * Item shape with an optional number and text, both null by default, so decoding accepts either
 * one missing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import kotlinx.serialization.Serializable

@Serializable
class TestTestEventV3NestedArray(
    val bar: Double? = null,

    val foo: String? = null
)
