package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import kotlinx.serialization.Serializable

// This is an auto-generated, do not edit.
@Serializable
enum class InstrumentationRuntimeErrorV2Classification(val value: String) {
    AUTO_INSTRUMENTATION_MONITOR("AUTO_INSTRUMENTATION_MONITOR"),
    INITIALIZATION("INITIALIZATION"),
    EVENT_QUEUE("EVENT_QUEUE"),
    EVENT_CONSTRUCTION("EVENT_CONSTRUCTION"),
    SESSION_MANAGER("SESSION_MANAGER"),
    CONTEXT_MANAGER("CONTEXT_MANAGER"),
    STORAGE("STORAGE")
}
