/*
 * Builds a Comscore StreamingAnalytics from the plugin config. The project id is set only when
 * present, while the player name and version are always set.
 */
package com.veltavo.adtech.sdk.comscore.adapter

import com.comscore.streaming.StreamingAnalytics
import com.veltavo.adtech.sdk.comscore.ComscoreMetadata

internal fun buildStreamingAnalytics(config: ComscoreMetadata): StreamingAnalytics {
    return StreamingAnalytics().also {
        config.projectId?.let(it::setProjectId)
        it.setMediaPlayerName(config.playerName)
        it.setMediaPlayerVersion(config.appVersion)
    }
}
