/*
 * Carries an optional boolean array and an optional boolean, serializable through
 * kotlinx.serialization.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import kotlinx.serialization.Serializable

/**
 * Both defaults are null, so either field may be absent when decoding.
 */
@Serializable
class TestTestEventV3NewFoo(val newFooArray: Array<Boolean>? = null,
                            val newFooProp: Boolean? = null,
)
