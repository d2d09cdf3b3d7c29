/*
 * Creates a streaming analytics instance from the config. It sets the project id only when
 * present, and always sets the player name and app version.
 */
package com.veltavo.adtech.comscore.adapter

import com.comscore.streaming.StreamingAnalytics
import com.veltavo.adtech.comscore.ComscoreMetadata

internal fun buildStreamingAnalytics(config: ComscoreMetadata): StreamingAnalytics {
    return StreamingAnalytics().apply {
        config.projectId?.let { setProjectId(it) }
        setMediaPlayerName(config.playerName)
        setMediaPlayerVersion(config.appVersion)
    }
}
