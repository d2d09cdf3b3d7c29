package com.veltavo.player.errors

/**
 * Thrown when offline playback is configured but no download manager is available.
 */
class MissingDownloadManagerException : Exception() {
    /**
     * Fixed text; no cause or context is attached.
     */
    override val message: String
        get() = "Download Manager is null but PlayerConfig set isOfflinePlayback as true"
}
