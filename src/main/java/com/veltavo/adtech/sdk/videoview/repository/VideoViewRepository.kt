/*
 * Contract for sending one video view beacon and reporting its outcome.
 */
package com.veltavo.adtech.sdk.videoview.repository

import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon

interface VideoViewRepository {

    suspend fun sendBeacon(beacon: VideoViewBeacon): VideoViewBeaconResponse
}
