/*
 * Converts a queue of flow report data into a Playback Forensics event payload. Content fields
 * come from the event manager, and the download and playback ids come from the first queued entry.
 * Every entry becomes one flow item in queue order, with its state matched by string and its
 * message JSON-encoded. The queue must not be empty, because first() throws NoSuchElementException
 * on an empty ArrayDeque.
 */
package com.veltavo.player.reporting

import com.veltavo.player.common.models.getContentPlaylistIdOrNull
import com.veltavo.player.eventmanager.ForensicEventManager
import com.veltavo.player.eventmanager.getEditId
import com.veltavo.player.reporting.model.InstrumentationFlowReportData
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1Download
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1FlowItem
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1State
import kotlinx.serialization.json.Json

/**
 * Maps the player reporting's [InstrumentationFlowReportData] queue into Beam Instrumentation's Playback Forensics event payload
 *
 * @see [InstrumentationFlowReportData]
 */
fun ArrayDeque<InstrumentationFlowReportData>.toPlaybackForensicsPayload(
    eventsManager: ForensicEventManager,
    json: Json
): EventPayload<PlaybackForensicsV1> {
    // Ids from entries after the first are ignored. A null playback session id becomes an empty
    // string, while the download id is passed through unchanged.
    return PlaybackForensicsV1Payload(
        content = PlaybackForensicsV1Content(
            editId = eventsManager.getEditId(),
            manifestUrl = eventsManager.manifestUrl,
            playlistId = eventsManager.contentMetadata?.getContentPlaylistIdOrNull()
        ),
        download = PlaybackForensicsV1Download(downloadId = first().downloadId),
        playback = PlaybackForensicsV1Playback(playbackId = first().playbackSessionId.orEmpty()),
        flows = map {
            PlaybackForensicsV1FlowItem.invoke(
                component = it.component,
                id = it.flowIdentifier,
                name = it.flowName,
                startedAt = it.flowStartTimeMs,
                state = findForensicsStateByString(it.flowState),
                uri = it.flowUri,
                endedAt = it.flowEndTimeMs,
                message = getForensicsFlowMessage(it, json)
            )
        }.toTypedArray()
    )
}

private fun findForensicsStateByString(flowState: String): PlaybackForensicsV1State {
    // Compares case-sensitively against each enum value's string, so a state differing only in
    // letter case finds no match.
    val state =
        PlaybackForensicsV1State.values().find { it.value.equals(flowState, ignoreCase = false) }

    // An unrecognized state string is reported as FAILED instead of throwing, so one bad entry
    // cannot stop the whole payload from being built.
    if (state == null) {
        return PlaybackForensicsV1State.FAILED
    } else {
        return state
    }
}

private fun getForensicsFlowMessage(
    data: InstrumentationFlowReportData,
    json: Json
): String {
    // Arguments are positional, in the constructor's order. The recoverable flag and error cause
    // become strings via toString, and stay null when absent.
    val forensicMessage = ForensicsFlowMessage(
        data.flowCancellationReason,
        data.flowIsErrorRecoverable?.toString(),
        data.flowErrorCause?.toString(),
        data.extras
    )

    // Output depends on the caller's Json settings, for example whether fields still at their null
    // default are written.
    return json.encodeToString(ForensicsFlowMessage.serializer(), forensicMessage)
}
