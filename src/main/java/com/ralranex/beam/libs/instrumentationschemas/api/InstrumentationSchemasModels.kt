/*
 * Exposes the generated sets of context and event property names through a companion object, and
 * its private constructor keeps the class from being instantiated.
 */
package com.ralranex.beam.libs.instrumentationschemas.api

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.contextProperties
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.eventProperties

class InstrumentationSchemasModels private constructor() {

    companion object {
        val contextPropertyNames: Set<String> = contextProperties
        val eventPropertyNames: Set<String> = eventProperties
    }
}
