package com.veltavo.adtech.freewheel.videoview.domain

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.core.models.Beacon

/**
 * Simple data class to hold the url that will be sent as a VideoView beacon.
 *
 * [url] - The url that will be sent as the VideoView beacon
 */
data class VideoViewBeacon(override val url: Http.Url) : Beacon
