package com.veltavo.player.common.events

import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import com.veltavo.player.datasource.HTTPDataSourceType
import java.io.IOException

/**
 * Marker class for network requests related events.
 */
sealed class NetworkRequestEvent : PlaybackEvent() {

    /**
     * Load canceled event returned when load task was canceled.
     *
     * @property loadTaskId a unique identifier for each load task to disambiguate separate requests
     * possibly happening at the same time,
     * @property dataType  an [NetworkRequestDataType] value indicating the type of media data that was loaded,
     * @property trackType  an [NetworkRequestTrackType]: the type of media data that was loaded,
     * @property hostName host name of the selected load url
     */
    data class LoadCanceledEvent(
        val engineTriggeredEpochTimestampMs: Long,
        val requestId: String? = null,

        val loadTaskId: Long,
        val dataType: NetworkRequestDataType,
        val trackType: NetworkRequestTrackType,
        val hostName: String?,
        val responseHeaders: Map<String, List<String>>

    ) : NetworkRequestEvent()

    /**
     * Load completed event returned when load task was completed.
     *
     * @property loadTaskId a unique identifier for each load task to disambiguate separate requests
     * possibly happening at the same time,
     * @property bitrate the loaded bitrate value,
     * @property trackType an [NetworkRequestTrackType] value indicating the type of media data that is
     * being loaded.
     * @property responseHeaders headerNames and their values for a particular request
     */
    class LoadCompletedEvent(
        val engineTriggeredEpochTimestampMs: Long,
        val requestId: String? = null,

        val loadTaskId: Long,

        val bytesLoaded: Long,

        val bitrate: Int?,
        val responseHeaders: Map<String, List<String>>,
        val trackType: NetworkRequestTrackType

    ) : NetworkRequestEvent()

    /**
     * Load concluded event returned when load task was concluded.
     *
     * @property loadTaskId a unique identifier for each load task to disambiguate separate requests
     * possibly happening at the same time
     */
    data class LoadConcludedEvent(val loadTaskId: Long) : NetworkRequestEvent()

    /**
     * Load error event returned when load task encountered error.
     *
     * @property loadTaskId a unique identifier for each load task to disambiguate separate requests
     * possibly happening at the same time,
     * @property trackType  an [NetworkRequestTrackType] value indicating the type of media data that was loaded.
     * @property hostName host name of the selected load url
     */
    data class LoadErrorEvent(
        val engineTriggeredEpochTimestampMs: Long,
        val requestId: String? = null,

        val loadTaskId: Long,
        val dataType: NetworkRequestDataType,
        val trackType: NetworkRequestTrackType,
        val hostName: String?,
        val responseHeaders: Map<String, List<String>>,


        val error: IOException?

    ) : NetworkRequestEvent()

    /**
     * Load started event returned when load task was started.
     *
     * @property loadTaskId a unique identifier for each load task to disambiguate separate requests
     * possibly happening at the same time.
     */
    class LoadStartedEvent(
        val engineTriggeredEpochTimestampMs: Long,
        val loadTaskId: Long,
        val dataType: NetworkRequestDataType,
        val trackType: NetworkRequestTrackType,
        val hostName: String?,
        val requestUrl: String,
        val videoWidth: Int,
        val videoHeight: Int,

        val mediaStartTimeMs: Long,
        val mediaEndTimeMs: Long,


        val httpDataSourceType: HTTPDataSourceType?

        ) : NetworkRequestEvent()
}
