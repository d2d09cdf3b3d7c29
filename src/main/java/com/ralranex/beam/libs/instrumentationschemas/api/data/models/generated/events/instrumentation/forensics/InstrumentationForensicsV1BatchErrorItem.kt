/*
 * Records one failed batch send. Every field is nullable and defaults to null, so any subset can
 * be reported.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.instrumentation.forensics

import kotlinx.serialization.Serializable

@Serializable
class InstrumentationForensicsV1BatchErrorItem(
    val batchSize: Int? = null,
    val clientFailureReason: String? = null,
    val responseCode: Int? = null,
    val retryCount: Int? = null
)
