/*
 * Holds one snapshot of an instrumented flow for reporting: who emitted it, which content and
 * session it belongs to, the flow's name, URI and state, its timings, and why it failed or was
 * cancelled. The hand-written equals, hashCode and toString each walk every constructor property
 * in the same declaration order, so all three must be edited together whenever a property is
 * added, removed or reordered.
 */
package com.veltavo.player.reporting.model

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo

/**
 * Required and defaulted parameters are interleaved (flowIdentifier comes after several defaulted
 * ones), so callers in practice pass named arguments, and the eight parameters without defaults
 * must always be supplied.
 */
data class InstrumentationFlowReportData(
    val playerId: PlayerId,
    val creationTimestampMs: Long,
    val component: String,
    val playbackSessionId: String? = null,
    val downloadId: String? = null,

    // Content specific properties
    val contentMetadata: ContentMetadata? = null,
    val playable: Playable? = null,
    val streamInfoType: StreamInfo.Type? = null,

    // Flow-specific properties
    val flowIdentifier: String,
    val flowName: String,
    val flowUri: String,
    val flowState: String,
    val flowParentName: String? = null,

    // Timings
    val flowStartTimeMs: Long,
    val flowEndTimeMs: Long? = null,
    val flowDurationMs: Long? = null,

    // Error / Cancellation properties
    val flowCancellationReason: String? = null,
    val flowErrorCause: Throwable? = null,
    val flowIsErrorRecoverable: Boolean? = null,

    val extras: Map<String, String> = emptyMap()
) {
    /**
     * Folds each property into the result with the usual 31 multiplier and uses 0 for a null
     * value; for example, with playerId hashing to 7 and creationTimestampMs = 1000 (a Long hashes
     * to 1000 here), the first step gives 31 * 7 + 1000 = 1217, and a null playbackSessionId then
     * only multiplies by 31.
     */
    override fun hashCode(): Int {
        var result = playerId.hashCode()
        result = 31 * result + creationTimestampMs.hashCode()
        result = 31 * result + component.hashCode()
        result = 31 * result + (playbackSessionId?.hashCode() ?: 0)
        result = 31 * result + (downloadId?.hashCode() ?: 0)
        result = 31 * result + (contentMetadata?.hashCode() ?: 0)
        result = 31 * result + (playable?.hashCode() ?: 0)
        result = 31 * result + (streamInfoType?.hashCode() ?: 0)
        result = 31 * result + flowIdentifier.hashCode()
        result = 31 * result + flowName.hashCode()
        result = 31 * result + flowUri.hashCode()
        result = 31 * result + flowState.hashCode()
        result = 31 * result + (flowParentName?.hashCode() ?: 0)
        result = 31 * result + flowStartTimeMs.hashCode()
        result = 31 * result + (flowEndTimeMs?.hashCode() ?: 0)
        result = 31 * result + (flowDurationMs?.hashCode() ?: 0)
        result = 31 * result + (flowCancellationReason?.hashCode() ?: 0)
        // Throwable does not override equals or hashCode, so this term follows the exception
        // instance, not its message: two reports built with separately created but identical
        // exceptions hash and compare differently.
        result = 31 * result + (flowErrorCause?.hashCode() ?: 0)
        result = 31 * result + (flowIsErrorRecoverable?.hashCode() ?: 0)
        // Map hashing is by content, so two extras maps with the same entries give the same value
        // whatever the map implementation.
        result = 31 * result + extras.hashCode()
        return result
    }

    /**
     * Checks identity first, then type, then each property with ==, which treats two nulls as
     * equal, and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InstrumentationFlowReportData) return false
        if (playerId != other.playerId) return false
        if (creationTimestampMs != other.creationTimestampMs) return false
        if (component != other.component) return false
        if (playbackSessionId != other.playbackSessionId) return false
        if (downloadId != other.downloadId) return false
        if (contentMetadata != other.contentMetadata) return false
        if (playable != other.playable) return false
        if (streamInfoType != other.streamInfoType) return false
        if (flowIdentifier != other.flowIdentifier) return false
        if (flowName != other.flowName) return false
        if (flowUri != other.flowUri) return false
        if (flowState != other.flowState) return false
        if (flowParentName != other.flowParentName) return false
        if (flowStartTimeMs != other.flowStartTimeMs) return false
        if (flowEndTimeMs != other.flowEndTimeMs) return false
        if (flowDurationMs != other.flowDurationMs) return false
        if (flowCancellationReason != other.flowCancellationReason) return false
        if (flowErrorCause != other.flowErrorCause) return false
        if (flowIsErrorRecoverable != other.flowIsErrorRecoverable) return false
        if (extras != other.extras) return false

        return true
    }

    /**
     * Lists every property as name=value, printing flowErrorCause through Throwable's own toString
     * and extras as the map's entries.
     */
    override fun toString(): String {
        return "InstrumentationFlowReportData(playerId=$playerId, " +
                "creationTimestampMs=$creationTimestampMs, " +
                "component=$component, " +
                "playbackSessionId=$playbackSessionId, " +
                "downloadId=$downloadId, " +
                "contentMetadata=$contentMetadata, " +
                "playable=$playable, " +
                "streamInfoType=$streamInfoType, " +
                "flowIdentifier=$flowIdentifier, " +
                "flowName=$flowName, " +
                "flowUri=$flowUri, " +
                "flowState=$flowState, " +
                "flowParentName=$flowParentName, " +
                "flowStartTimeMs=$flowStartTimeMs, " +
                "flowEndTimeMs=$flowEndTimeMs, " +
                "flowDurationMs=$flowDurationMs, " +
                "flowCancellationReason=$flowCancellationReason, " +
                "flowErrorCause=$flowErrorCause, " +
                "flowIsErrorRecoverable=$flowIsErrorRecoverable, " +
                "extras=$extras)"
    }
}
