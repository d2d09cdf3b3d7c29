package com.veltavo.player.instrumentation.model

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.reporting.model.InstrumentationFlowReportData
import com.veltavo.player.utils.DefaultTimestampProvider

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * This class represents a chain of processes or actions that have a start and an end,
 * a name and optionally a parent reference if flows are nested.
 *
 * Every flow also has its own identifier so it can be identified among other flows
 * even if their name or hierarchy is the same.
 *
 * [parent] identifies if this flow is nested in another flow or not. The [uri] and [depth]
 * of a flow are derived from its parent chain.
 */
data class InstrumentationFlow(
    val identifier: String,
    val name: String,
    val component: String,
    var state: State,
    val parent: InstrumentationFlow? = null,
    val startTimeMs: Long = currentEpoch,
    var error: Error? = null,
    val extras: Map<String, String> = emptyMap()
) {
    val uri: String = "${parent?.uri ?: URI_PREFIX}/$name"

    // Setting the end time also updates the duration of the flow
    var endTimeMs: Long? = null
        private set(value) {
            field = value
            // Duration stays in step with the end time. For example, start 1000 and end 1250 give
            // 250 ms.
            duration = value?.let { (it - startTimeMs).toDuration(DurationUnit.MILLISECONDS) }
        }
    var duration: Duration? = null
        private set
    /**
     * Root flows have depth 1 and each nesting level adds one.
     */
    val depth: Int = (parent?.depth ?: 0) + 1

    private fun end(metadataOverride: MetadataOverride?) {
        // The override time wins over the clock, so the end can match a timestamp recorded
        // elsewhere.
        val flowTimeMs = metadataOverride?.flowTimeMs ?: currentEpoch
        endTimeMs = flowTimeMs
    }

    /**
     * Every terminal call restamps the end time, so a second call replaces the first end time and
     * duration.
     */
    fun cancel(metadataOverride: MetadataOverride?) {
        end(metadataOverride)
        state = State.CANCELLED
    }

    fun complete(metadataOverride: MetadataOverride?) {
        end(metadataOverride)
        state = State.SUCCESSFUL
    }

    /**
     * Only this path sets error. Cancel and complete leave any earlier error as it was.
     */
    fun fail(cause: Throwable, isRecoverable: Boolean, metadataOverride: MetadataOverride?) {
        end(metadataOverride)
        state = State.FAILED
        error = Error(cause, isRecoverable)
    }

    /**
     * With an override time, the report carries the flow's own end time, or its start time if it
     * has not ended. Otherwise it carries the moment the report is built.
     */
    private fun getCreationTimestampMs(metadataOverride: MetadataOverride?): Long {
        return if (metadataOverride?.flowTimeMs != null) {
            endTimeMs ?: startTimeMs
        } else {
            currentEpoch
        }
    }

    // region Reporting
    /**
     * Maps the flow values to the report data model class.
     *
     * @param playerId player instance identifier
     * @param playbackSessionId playback session identifier
     * @param downloadId download identifier
     * @param contentMetadata playable metadata model
     * @param playable the playable of the flow
     * @param streamInfoType stream type of the playable
     * @param cancellationReason cancellation reason to be reported
     * @param extras dictionary of key-value pairs; the flow's own [extras] are used when null
     * @param metadataOverride allows to override the timestamp of the report.
     * Check the [MetadataOverride] class for further details.
     */
    fun toReport(
        playerId: PlayerId,
        playbackSessionId: String? = null,
        downloadId: String? = null,
        contentMetadata: ContentMetadata? = null,
        playable: Playable? = null,
        streamInfoType: StreamInfo.Type? = null,
        cancellationReason: String? = null,
        extras: Map<String, String>? = null,
        metadataOverride: MetadataOverride? = null
    ): InstrumentationFlowReportData {
        val creationTimestampMs = getCreationTimestampMs(metadataOverride)
        return InstrumentationFlowReportData(
            playerId = playerId,
            creationTimestampMs = creationTimestampMs,
            component = component,
            playbackSessionId = playbackSessionId,
            downloadId = downloadId,
            contentMetadata = contentMetadata,
            playable = playable,
            streamInfoType = streamInfoType,
            flowIdentifier = identifier,
            flowName = name,
            flowUri = uri,
            flowState = "$state",
            flowParentName = parent?.name,
            flowStartTimeMs = startTimeMs,
            flowEndTimeMs = endTimeMs,
            flowDurationMs = duration?.inWholeMilliseconds,
            flowCancellationReason = cancellationReason,
            flowErrorCause = error?.cause,
            flowIsErrorRecoverable = error?.isRecoverable,
            extras = extras ?: this.extras
        )
    }

    // endregion

    // region Custom entities
    data class Error(
        val cause: Throwable? = null,
        val isRecoverable: Boolean = true
    )

    /**
     * The report carries these as their name strings, so renaming a constant changes the reported
     * value.
     */
    enum class State {
        RUNNING,
        SUCCESSFUL,
        CANCELLED,
        FAILED
    }

    // endregion

    companion object {
        /**
         * The clock is read on every access, so each default start time is taken when that flow is
         * constructed.
         */
        val currentEpoch: Long
            get() = DefaultTimestampProvider.getNowMs()
        const val URI_PREFIX = "psdk:/"
    }
}
