/*
 * Serializable config listing the stream modes, read from "stream_modes", that show an error-view
 * retry button.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RetryButtonOnErrorViewConfig(
    @SerialName("stream_modes") var streamModes: List<String> = emptyList()
)
