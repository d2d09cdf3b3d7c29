package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import kotlinx.serialization.Serializable

/**
 * Queue of an instrumentation runtime error, v2.
 */
@Serializable
public class InstrumentationRuntimeErrorV2Queue(
    /**
     * Event types in the queue.
     */
    public val eventTypes: Array<String>? = null,
)
