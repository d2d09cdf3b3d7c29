/*
 * A serializable item made of content metadata, an optional playable, plugin data and a start
 * position that defaults to zero.
 */
package com.veltavo.player.common.models

import java.io.Serializable

data class MediaItem(
    val metadata: ContentMetadata,
    val playable: Playable? = null,
    val pluginData: Map<String, Any> = emptyMap(),
    val startPosition: StartPosition = StartPosition.Position(0L)
) : Serializable
