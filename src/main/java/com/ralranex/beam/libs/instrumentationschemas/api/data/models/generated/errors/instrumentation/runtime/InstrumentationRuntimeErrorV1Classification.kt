/*
 * Lists the subsystems that a runtime error can be classified under. The value string of each
 * constant matches its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import kotlinx.serialization.Serializable

/**
 * The classification of the error.
 */
@Serializable
enum class InstrumentationRuntimeErrorV1Classification(val value: String) {

    AUTO_INSTRUMENTATION_MONITOR("AUTO_INSTRUMENTATION_MONITOR"),

    INITIALIZATION("INITIALIZATION"),

    EVENT_QUEUE("EVENT_QUEUE"),

    EVENT_CONSTRUCTION("EVENT_CONSTRUCTION"),

    SESSION_MANAGER("SESSION_MANAGER"),

    CONTEXT_MANAGER("CONTEXT_MANAGER"),

    STORAGE("STORAGE"),

}
