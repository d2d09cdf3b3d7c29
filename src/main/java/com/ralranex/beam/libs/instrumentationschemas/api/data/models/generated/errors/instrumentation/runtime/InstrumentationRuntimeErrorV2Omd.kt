package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import kotlinx.serialization.Serializable

/**
 * Omd of an instrumentation runtime error, v2.
 */
@Serializable
public class InstrumentationRuntimeErrorV2Omd(
    public val component: String? = null,
)
