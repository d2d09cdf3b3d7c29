package com.veltavo.player.common.models

import wv.e_2
import java.io.Serializable

data class MediaItem(
    val metadata: ContentMetadata,
    val playable: Playable? = null,
    val pluginData: Map<String, Any> = emptyMap(),
    @property:e_2
    val startPosition: StartPosition = StartPosition.Position(0L)
) : Serializable
