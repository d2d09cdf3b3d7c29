/*
 * Assembles measurement payloads for the SE flavour. Device info is fixed when the builder is
 * created, content metadata comes from video metadata plus the configured channel map, and ad
 * metadata comes from a linear ad and its break. Callers build content metadata once, add ad
 * metadata while an ad plays, and pass both to buildPayload, which stamps them with the session
 * id, position, event and current time. User id and email only leave this class as lowercase hex
 * SHA-512 digests.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.payload

import com.veltavo.adtech.common.extensions.isNotNullOrEmpty
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenAdMetadataSE
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenContentMetadataSE
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenDeviceInfoSE
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadSE
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenVideoMetadata
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.sdk.nielsen.dcr.domain.applicationNameOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.applicationVersionOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.getClientPassParamOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.deviceId
import com.veltavo.adtech.sdk.nielsen.dcr.domain.nielsenAdSystem
import com.veltavo.adtech.sdk.nielsen.dcr.domain.nielsenAssetId
import com.veltavo.adtech.sdk.nielsen.dcr.domain.getSubbrandOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.isNielsenOptedOut
import com.veltavo.adtech.sdk.nielsen.dcr.domain.toNielsenAdType
import com.veltavo.adtech.sdk.nielsen.dcr.domain.toYesNo
import com.veltavo.player.common.core.PlaybackType
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import java.security.MessageDigest
import java.util.Date

internal class NielsenPayloadBuilderSE(
    private val config: NielsenDcrPluginConfig,
    private val firstPartyId: String,
    private val firstPartyIdCreationTime: String,
    private val sessid: String,
    private val playerVersion: String,
    sessionMetadata: AdTechSdk.SessionMetadata?
) {

    /**
     * userId and userEmail must stay declared above devInfo, because property initialisers run top
     * to bottom and devInfo reads userEmail; moved below it, the email hash would see null and
     * come out empty.
     */
    private val userId = sessionMetadata?.user?.userId
    private val userEmail = sessionMetadata?.user?.email
    /**
     * Built once per builder, so every payload from this instance shares the same device block;
     * with no session metadata, the device id is empty and opt-out defaults to false.
     */
    private val devInfo = NielsenDeviceInfoSE(
        sessionMetadata?.let { it.deviceId } ?: "",
        config.applicationNameOrDefault,
        config.applicationVersionOrDefault,
        firstPartyId,
        firstPartyIdCreationTime,
        sessionMetadata?.let { it.isNielsenOptedOut } ?: false,
        userEmail?.toSHA512() ?: ""
    )

    /**
     * Picks the asset id by stream mode, falling back to contentId whenever the preferred id is
     * missing.
     */
    private fun buildNielsenAssetIdForSE(
        videoMetadata: NielsenVideoMetadata,
        matchedChannelMapping: NielsenDcrPluginConfig.ChannelMap.ChannelMapping?
    ) = when (videoMetadata.streamMode) {
        StreamMode.Vod -> videoMetadata.analyticsId ?: videoMetadata.contentId

        // Start-over streams with a channel analytics id such as "news" report "simulcast_news";
        // the "discovery_online" channel and a missing channel id use the programme's own
        // analyticsId or contentId instead.
        StreamMode.StartOverLive,
        StreamMode.StartOverOnNow ->
            videoMetadata.channelAnalyticsId
                ?.let {
                    if (it == "discovery_online") {
                        videoMetadata.analyticsId ?: videoMetadata.contentId
                    } else {
                        "simulcast_$it"
                    }
                }
                ?: videoMetadata.analyticsId
                ?: videoMetadata.contentId

        // Live channels use the mapped asset id only when it passes isNotNullOrEmpty, so an empty
        // configured value still falls back to contentId.
        StreamMode.Channel ->
            matchedChannelMapping?.assetId.takeIf { it.isNotNullOrEmpty() }
                ?: videoMetadata.contentId
    }

    /**
     * Ads with a null or blank asset id are reported as "no filmcode", programmatic is always
     * reported as no, and adidx carries the ad's index together with the break's total ad count.
     */
    fun buildAdMetadata(
        linearAdData: LinearAdData,
        adBreakType: AdBreakData.AdBreakType,
        adIndexInBreak: Int,
        totalAdCountInBreak: Int
    ) = NielsenAdMetadataSE(
        type = adBreakType.toNielsenAdType(),
        assetid = linearAdData.nielsenAssetId.takeUnless { it.isNullOrBlank() } ?: "no filmcode",
        isprogrammatic = false.toYesNo(),
        length = Duration(linearAdData.durationMs.durationMs),
        adplatformorigin = linearAdData.nielsenAdSystem,
        adidx = NielsenAdMetadataSE.AdIdx(
            adIndex = adIndexInBreak,
            totalAds = totalAdCountInBreak
        )
    )

    fun buildContentMetadata(videoMetadata: NielsenVideoMetadata): NielsenContentMetadataSE {
        val isLive = videoMetadata.streamMode.isLiveContent()
        // A delineationId takes precedence over channelAlternateId for matching, and only the
        // first mapping with that channel id is used.
        val channelAlternateId = videoMetadata.delineationId ?: videoMetadata.channelAlternateId
        val matchedChannelMapping = config.channelMap
            ?.mappings
            ?.firstOrNull { it.channelId == channelAlternateId }

        // Without a channel map both values are empty strings; with one, the getters receive the
        // match, which may be null, and choose their own defaults.
        val (subbrand, clientPassParam) = config.channelMap?.let {
            it.getSubbrandOrDefault(matchedChannelMapping, isLive) to
                getClientPassParamOrDefault(matchedChannelMapping)
        } ?: ("" to "")

        val assetId = buildNielsenAssetIdForSE(videoMetadata, matchedChannelMapping)

        // userid hashes userId when present, otherwise the email, and is empty when neither
        // exists.
        return NielsenContentMetadataSE(
            "content",
            assetid = assetId,
            program = videoMetadata.programMetadata.program,
            title = videoMetadata.programMetadata.title,
            length = videoMetadata.programMetadata.programDuration,
            userid = (userId ?: userEmail)?.toSHA512() ?: "",
            clientpassparam = clientPassParam,
            ispremiumcontent =
                videoMetadata
                    .videoPackages
                    .none {
                        // Premium means no package is FREE or REGISTERED, so an empty package list
                        // reports yes, while a list holding FREE plus any other package reports
                        // no.
                        it == NielsenVideoMetadata.VideoPackage.FREE ||
                            it == NielsenVideoMetadata.VideoPackage.REGISTERED
                    }
                    .toYesNo(),
            isautoplay =
                (
                    videoMetadata.playbackType in listOf(
                        PlaybackType.INLINE,
                        PlaybackType.AUTO,
                        PlaybackType.CONTINUOUS
                    )
                    ).toYesNo(),
            plugv = playerVersion,
            playerv = "Sonic",
            subbrand = subbrand
        )
    }

    /**
     * Type is AD exactly when adMetadata is given, so one content metadata instance serves both
     * content and ad events; utc is the wall-clock time of this call in milliseconds, not of the
     * position.
     */
    fun buildPayload(
        position: Long,
        event: RegionalNielsenPayload.NielsenEvent,
        contentMetadata: NielsenContentMetadataSE,
        adMetadata: NielsenAdMetadataSE? = null
    ): NielsenPayloadSE {
        return NielsenPayloadSE(
            devInfo = devInfo,
            event = event,
            position = Position(position),
            sessid = sessid,
            type = if (adMetadata != null) {
                RegionalNielsenPayload.NielsenPayloadType.AD
            } else {
                RegionalNielsenPayload.NielsenPayloadType.CONTENT
            },
            utc = Date().time,
            metadata = NielsenPayloadSE.Metadata(
                content = contentMetadata,
                ad = adMetadata
            )
        )
    }

    /**
     * Hashes the string's UTF-8 bytes with SHA-512 and writes each of the 64 digest bytes as two
     * lowercase hex digits, giving 128 characters.
     */
    internal fun String.toSHA512(): String {
        val bytes = MessageDigest
            .getInstance("SHA-512")
            .digest(this.toByteArray())
        val result = StringBuilder()

        bytes.forEach {
            val i = it.toInt()
            // The infix and/ushr calls bind left to right, so this is (i and 0xFF) ushr 4. Masking
            // first removes sign extension: byte -1 gives i = -1, masked 255, shifted 15, hex 'f',
            // and the next line adds the low nibble 'f'.
            result.append(hexChars[i and UNSIGNED_BYTE_MASK ushr BITS_PER_HEX])
            result.append(hexChars[i and 0x0f])
        }

        return result.toString()
    }

    companion object {
        private const val HEX_CHARS = "0123456789abcdef"

        private const val BITS_PER_HEX = 4
        private const val UNSIGNED_BYTE_MASK = 0xFF

        /**
         * Lookup table indexed by nibble value 0 to 15.
         */
        private val hexChars = HEX_CHARS.toCharArray()
    }
}
