package com.veltavo.player.manifest.metadata

/**
 * Reads the program date time (UTC ms) of a live stream from its manifest metadata: the initial
 * one of the stream and the one at the start of the current period.
 */
interface PdtMetadataHandler {
    fun mapInitialPdtFromManifest(manifestMetadata: ExoPlayerManifestMetadataProvider.ManifestMetadata?): Long?
    fun mapPdtFromManifest(manifestMetadata: ExoPlayerManifestMetadataProvider.ManifestMetadata?): Long?
}

/**
 * DASH: the stream starts at the manifest's availability start time; a period starts that many
 * ms after it.
 */
class DashPdtMetadataHandler : PdtMetadataHandler {
    override fun mapInitialPdtFromManifest(manifestMetadata: ExoPlayerManifestMetadataProvider.ManifestMetadata?): Long? =
        (manifestMetadata as? ExoPlayerManifestMetadataProvider.ManifestMetadata.DashPeriodData)
            ?.availabilityStartTime

    override fun mapPdtFromManifest(manifestMetadata: ExoPlayerManifestMetadataProvider.ManifestMetadata?): Long? =
        (manifestMetadata as? ExoPlayerManifestMetadataProvider.ManifestMetadata.DashPeriodData)
            ?.let { it.availabilityStartTime + it.currentPeriodStart }
}

/**
 * HLS: the media playlist's program date time is both the stream's and the period's start.
 */
class HlsPdtMetadataHandler : PdtMetadataHandler {
    override fun mapInitialPdtFromManifest(manifestMetadata: ExoPlayerManifestMetadataProvider.ManifestMetadata?): Long? =
        mapPdtFromManifest(manifestMetadata)

    override fun mapPdtFromManifest(manifestMetadata: ExoPlayerManifestMetadataProvider.ManifestMetadata?): Long? =
        (manifestMetadata as? ExoPlayerManifestMetadataProvider.ManifestMetadata.HlsMediaPlaylistData)
            ?.programDateTime
}
