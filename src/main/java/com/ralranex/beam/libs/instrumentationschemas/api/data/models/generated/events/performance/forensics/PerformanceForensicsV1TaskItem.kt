package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.forensics

import kotlinx.serialization.Serializable

/**
 * Null endedAt marks an unfinished task; both nullable fields default to null, so input may omit
 * them.
 */
@Serializable
public class PerformanceForensicsV1TaskItem(
    /**
     * The name of the task
     */
    public val name: PerformanceForensicsV1Name,
    /**
     * When the task started
     */
    public val startedAt: Long,
    /**
     * When the task ended, if it has
     */
    public val endedAt: Long? = null,
    /**
     * The third party library the task refers to, if any
     */
    public val library: String? = null,
)
