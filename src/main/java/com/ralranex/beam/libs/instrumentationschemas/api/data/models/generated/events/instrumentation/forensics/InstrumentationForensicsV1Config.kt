/*
 * Holds instrumentation settings as nullable integers covering flush timing, batch and queue
 * limits, timeout and retries. Each defaults to null, so only known values need be given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.instrumentation.forensics

import kotlinx.serialization.Serializable

@Serializable
class InstrumentationForensicsV1Config(
    val flushInterval: Int? = null,
    val flushThrottleFactor: Int? = null,
    val maxEventBatchSize: Int? = null,
    val maxQueueSize: Int? = null,
    val maxRequestTimeout: Int? = null,
    val maxRetries: Int? = null,
    val minDisableInterval: Int? = null
)
