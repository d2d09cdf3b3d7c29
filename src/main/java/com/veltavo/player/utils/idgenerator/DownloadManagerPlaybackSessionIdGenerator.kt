/*
 * Generates each session id as the string form of a random UUID.
 */
package com.veltavo.player.utils.idgenerator

import java.util.UUID

internal class DownloadManagerPlaybackSessionIdGenerator : SessionIdGenerator {
    override fun generateSessionId(): String = UUID.randomUUID().toString()
}
