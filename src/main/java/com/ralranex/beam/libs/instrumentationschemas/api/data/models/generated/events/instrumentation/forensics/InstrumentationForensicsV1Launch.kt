/*
 * Serializable holder for two optional launch counts, each null unless given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.instrumentation.forensics

import kotlinx.serialization.Serializable

@Serializable
public class InstrumentationForensicsV1Launch(
    val priorityCount: Int? = null,
    val queueSize: Int? = null,
)
