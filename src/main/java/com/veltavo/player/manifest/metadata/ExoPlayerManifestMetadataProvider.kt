package com.veltavo.player.manifest.metadata

import com.veltavo.player.manifest.DashManifestWrapper
import com.veltavo.player.manifest.HlsManifestWrapper
import androidx.media3.exoplayer.dash.manifest.DashManifest as c_2
import androidx.media3.exoplayer.hls.HlsManifest

/**
 * A helper class that is extracting and unifying the information contained in the Exoplayer manifest
 */
class ExoPlayerManifestMetadataProvider(private val exoplayerManifest: Any) {
    enum class ManifestType {
        HLS_MANIFEST,
        DASH_MANIFEST,
        UNSUPPORTED_MANIFEST
    }

    /**
     * A class that contains all the information that are provide by the exoplayer manifest
     */
    sealed class ManifestMetadata {
        /**
         * Holds the event streams of all periods, each paired with the start of its own period.
         */
        class DashEventStreams(val eventStreams: List<EventStreamWithStartTime>) : ManifestMetadata()
        class HlsTags(val tags: List<String>) : ManifestMetadata()
        class HlsMediaPlaylistData(val programDateTime: Long) : ManifestMetadata()
        class DashPeriodData(val currentPeriodStart: Long,
                             val availabilityStartTime: Long) : ManifestMetadata()
    }
    /**
     * The type is fixed once at construction. The provider getters below re-check the manifest's
     * class and build fresh wrappers on every call.
     */
    private val manifestType: ManifestType =
        when (exoplayerManifest) {
            is HlsManifest -> ManifestType.HLS_MANIFEST
            is c_2 -> ManifestType.DASH_MANIFEST
            else -> ManifestType.UNSUPPORTED_MANIFEST
        }

    /**
     * Returns all the [ManifestMetadata.HlsTags] parsed from the manifest if the provided manifest is HlsManifest,
     * otherwise [ManifestMetadata.DashEventStreams] if the provided manifest is a DashManifest.
     * Return null if the manifest type is unsupported
     */
    fun getManifestDataForTimedMetadataExtraction(): ManifestMetadata? {
        return when (manifestType) {
            ManifestType.HLS_MANIFEST -> {
                // The provider cannot be null here because manifestType already matched the same
                // class.
                getHlsManifestProvider()?.getHlsMediaPlaylistTags()
            }
            ManifestType.DASH_MANIFEST -> {
                getDashManifestProvider()?.getDashEventStreams()
            }
            else -> null
        }
    }

    /**
     * Returns all the [ManifestMetadata.HlsMediaPlaylistData] parsed from the manifest if the provided manifest is HlsManifest,
     * otherwise [ManifestMetadata.DashPeriodData] if the provided manifest is a DashManifest.
     * Return null if the manifest type is unsupported
     *
     * @param[currentPeriodIndex] The index of the current period
     */
    fun getManifestDataForPdtMetadataExtraction(currentPeriodIndex: Int): ManifestMetadata? {
        return when (manifestType) {
            ManifestType.HLS_MANIFEST -> {
                getHlsManifestProvider()?.getHlsMediaPlaylistData()
            }
            ManifestType.DASH_MANIFEST -> {
                // currentPeriodIndex is passed straight to the manifest, so it must lie within 0
                // until the period count.
                getDashManifestProvider()?.getDashPeriodData(currentPeriodIndex)
            }
            else -> null
        }
    }

    /**
     * If the exoplayer manifest is a DASH manifest
     *
     * @return **true** if the dash manifest is dynamic; otherwise, **false**
     *
     * if the exoplayer manifest is a HLS manifest
     *
     * @return **true** if the hls manifest is dynamic; otherwise, **false**
     *
     * if the exoplayer manifest is an unsupported type
     *
     * @return **false**
     */
    fun isManifestTypeDynamic(): Boolean {
        return when (manifestType) {
            ManifestType.HLS_MANIFEST -> {
                getHlsManifestProvider()?.isManifestTypeDynamic() ?: false
            }
            ManifestType.DASH_MANIFEST -> {
                getDashManifestProvider()?.isManifestTypeDynamic() ?: false
            }
            else -> {
                false
            }
        }
    }

    /**
     * If the exoplayer manifest is a DASH manifest
     *
     * @return the minimum update period computed from the dash manifest; otherwise, **null**
     *
     * if the exoplayer manifest is a HLS manifest
     *
     * @return the minimum update period computed from the hls playlist; otherwise, **null**
     *
     * The minimum update period is only returned for dynamic manifests.
     */
    fun getMinimumUpdatePeriodMs(): Long? {
        val dashManifestProvider = getDashManifestProvider()
        // Static manifests and unsupported types both fall through to null.
        if (manifestType == ManifestType.DASH_MANIFEST && dashManifestProvider != null &&
            dashManifestProvider.isManifestTypeDynamic()) {
            return dashManifestProvider.getMinimumUpdatePeriodMs()
        } else if (manifestType == ManifestType.HLS_MANIFEST &&
            getHlsManifestProvider()?.isManifestTypeDynamic() == true) {
            return getHlsManifestProvider()?.getMinimumUpdatePeriodMs()
        }

        return null
    }

    /**
     * If the exoplayer manifest is a DASH manifest
     *
     * @return the suggested presentation delay provided by exoplayer, not below **0**
     *
     *  if the exoplayer manifest is a HLS manifest
     *
     * @return the suggested presentation delay computed from the hls playlist, not below **0**
     *
     * if the exoplayer manifest is an unsupported type
     *
     * @return **0**
     */
    fun getSuggestedPresentationDelayMs(): Long {
        return when (manifestType) {
            ManifestType.HLS_MANIFEST -> {
                // A missing provider counts as 0, and negative delays are raised to 0, so -500
                // becomes 0.
                maxOf(getHlsManifestProvider()?.getSuggestedPresentationDelayMs() ?: 0L, 0L)
            }
            ManifestType.DASH_MANIFEST -> {
                maxOf(getDashManifestProvider()?.getSuggestedPresentationDelayMs() ?: 0L, 0L)
            }
            else -> 0L
        }
    }

    /**
     * A helper class that is handling the data that are present in the Dash manifest
     */
    class DashManifestMetadataProvider(private val dashManifest: DashManifestWrapper) {
        /**
         * @return a list of [EventStreamWithStartTime] entries from a dash manifest
         */
        fun getDashEventStreams(): ManifestMetadata.DashEventStreams {
            val eventStreams = mutableListOf<EventStreamWithStartTime>()
            // An empty period list yields an empty DashEventStreams, not null.
            for (i in 0 until dashManifest.getPeriodCount()) {
                val period = dashManifest.getPeriod(i)
                // Every stream in a period shares that period's start, which the handler later
                // adds to each event time.
                val periodStartMs = dashManifest.getPeriodStart(period)
                eventStreams += dashManifest.getEventStreams(dashManifest.getPeriod(i)).map {
                    EventStreamWithStartTime(
                        it,
                        periodStartMs
                    )
                }
            }
            return ManifestMetadata.DashEventStreams(eventStreams)
        }

        /**
         * Returns the start of the requested period together with the manifest-wide availability
         * start time.
         */
        fun getDashPeriodData(currentPeriodIndex: Int): ManifestMetadata.DashPeriodData {
            val currentPeriod = dashManifest.getPeriod(currentPeriodIndex)

            return ManifestMetadata.DashPeriodData(
                currentPeriodStart = dashManifest.getPeriodStart(currentPeriod),
                availabilityStartTime = dashManifest.getAvailabilityStartTime(),
            )
        }

        fun getMinimumUpdatePeriodMs(): Long = dashManifest.getMinimumUpdatePeriodMs()

        fun isManifestTypeDynamic():Boolean = dashManifest.isManifestTypeDynamic()

        fun getSuggestedPresentationDelayMs(): Long = dashManifest.getSuggestedPresentationDelayMs()
    }

    /**
     * Builds a new wrapper and provider on every call. Returns null unless the manifest is a DASH
     * manifest.
     */
    fun getDashManifestProvider(): DashManifestMetadataProvider? {
        val dashManifest =
            if (exoplayerManifest is c_2) DashManifestWrapper(exoplayerManifest) else null
        return dashManifest?.let { DashManifestMetadataProvider(it) }
    }

    /**
     * A helper class that is handling the data that are present in the HLS playlist
     */
    class HlsManifestMetadataProvider(private val hlsManifest: HlsManifestWrapper) {

        fun getHlsMediaPlaylistTags(): ManifestMetadata.HlsTags = ManifestMetadata.HlsTags(hlsManifest.mediaPlaylistTags)

        fun getHlsMediaPlaylistData(): ManifestMetadata.HlsMediaPlaylistData = ManifestMetadata.HlsMediaPlaylistData(hlsManifest.programDateTimeMs)

        fun getMinimumUpdatePeriodMs(): Long = hlsManifest.minimumUpdatePeriodMs

        fun isManifestTypeDynamic(): Boolean = hlsManifest.isManifestTypeDynamic

        fun getSuggestedPresentationDelayMs(): Long = hlsManifest.suggestedPresentationDelayMs
    }

    /**
     * Builds a new wrapper and provider on every call. Returns null unless the manifest is an HLS
     * manifest.
     */
    fun getHlsManifestProvider(): HlsManifestMetadataProvider? {
        val hlsManifest =
            if (exoplayerManifest is HlsManifest) HlsManifestWrapper(exoplayerManifest) else null
        return hlsManifest?.let { HlsManifestMetadataProvider(it) }
    }

}
