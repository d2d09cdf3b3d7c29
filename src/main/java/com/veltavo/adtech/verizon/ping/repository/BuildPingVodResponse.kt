package com.veltavo.adtech.verizon.ping.repository

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.verizon.ping.domain.PingPayload
import com.veltavo.adtech.verizon.ping.repository.models.DeserializedPingResponse

/**
 * Builds the appropriate Vod ping response, where a next time of -1.0 is reported as an error.
 */
internal fun buildPingVodResponse(rawResponse: DeserializedPingResponse): PingPayload {
    val nextTime = rawResponse.nextTime
    // -1.0 marks failure; the response's error text is preferred, with a fixed message when it is
    // absent.
    return if (nextTime == -1.0) {
        val error =
            rawResponse.error ?: "Verizon Ping API returned -1.0"
        return PingPayload.Error(error)
    } else {
        PingPayload.Vod(nextTime = Playback.Position(nextTime))
    }
}
