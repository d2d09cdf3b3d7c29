/*
 * Probes the device's codecs and Widevine DRM to build capability descriptions for playback. Video
 * and audio queries scan a lazily built codec list and test each decoder against fixed probe
 * formats. For the first matching decoder of each category, profile-level pairs become names
 * through the mapper, and size and frame-rate ranges come from the wrapper. DRM queries open a
 * short-lived MediaDrm session, read its properties, release it and store the result in
 * GlobalDeviceCapabilityCache, so later calls return the cached object until that cache is
 * cleared. Failed property reads fall back to empty strings or UNKNOWN levels rather than
 * throwing.
 */
package com.veltavo.player.capabilities

import android.annotation.SuppressLint
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaDrm
import android.media.MediaFormat
import android.media.UnsupportedSchemeException
import android.os.Build
import com.veltavo.player.common.playbackinfo.capabilities.Audio
import com.veltavo.player.common.playbackinfo.capabilities.AudioDecoder
import com.veltavo.player.common.playbackinfo.capabilities.AudioDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.CDM
import com.veltavo.player.common.playbackinfo.capabilities.ContentDecryptionModule
import com.veltavo.player.common.playbackinfo.capabilities.ContentProtection
import com.veltavo.player.common.playbackinfo.capabilities.DrmInfo
import com.veltavo.player.common.playbackinfo.capabilities.HDCP
import com.veltavo.player.common.playbackinfo.capabilities.HdcpLevel
import com.veltavo.player.common.playbackinfo.capabilities.LeveLConstraints
import com.veltavo.player.common.playbackinfo.capabilities.Video
import com.veltavo.player.common.playbackinfo.capabilities.VideoDecoder
import com.veltavo.player.common.playbackinfo.capabilities.VideoDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.Widevine
import com.veltavo.player.common.playbackinfo.capabilities.WidevineLevel
import com.veltavo.player.extension.isNotNullOrEmpty
import com.veltavo.player.utils.log.PLogger
import timber.log.Timber as Logger2
import java.util.Locale
import java.util.UUID

@Suppress("ComplexMethod")
class DeviceMediaCapabilitiesProvider(
    private val codecProfileAndLevelMapper: CodecProfileAndLevelMapper,
    private val mediaCodecInfoWrapper: MediaCodecInfoWrapper,
    private val hdrCapabilitiesManager: HdrCapabilitiesManager,
) {
    /**
     * Built on first use and shared by the audio and video scans; ALL_CODECS lists every codec the
     * platform exposes, not only the regular ones.
     */
    private val mediaCodecList: MediaCodecList by lazy { MediaCodecList(MediaCodecList.ALL_CODECS) }
    /**
     * A decoder counts for a video category only if it accepts this 360x360 probe format, so the
     * probe says nothing about higher resolutions; getLevelConstraints reports those ranges
     * instead.
     */
    private val h264MediaFormat: MediaFormat by lazy {
        MediaFormat.createVideoFormat(
            MediaFormat.MIMETYPE_VIDEO_AVC, DEFAULT_VIDEO_W, DEFAULT_VIDEO_H,
        )
    }
    private val h265MediaFormat: MediaFormat by lazy {
        MediaFormat.createVideoFormat(
            MediaFormat.MIMETYPE_VIDEO_HEVC, DEFAULT_VIDEO_W, DEFAULT_VIDEO_H,
        )
    }
    /**
     * The audio probes all use 44100 Hz stereo, and isValidDecoder tests each codec against these
     * exact settings.
     */
    private val eac3MediaFormat: MediaFormat by lazy {
        MediaFormat.createAudioFormat(
            MediaFormat.MIMETYPE_AUDIO_EAC3,
            DEFAULT_SAMPLE_R,
            DEFAULT_CHANNELS
        )
    }
    private val ac3MediaFormat: MediaFormat by lazy {
        MediaFormat.createAudioFormat(
            MediaFormat.MIMETYPE_AUDIO_AC3,
            DEFAULT_SAMPLE_R,
            DEFAULT_CHANNELS
        )
    }
    private val aacMediaFormat: MediaFormat by lazy {
        MediaFormat.createAudioFormat(
            MediaFormat.MIMETYPE_AUDIO_AAC,
            DEFAULT_SAMPLE_R,
            DEFAULT_CHANNELS
        )
    }

    /**
     * Only the first decoder found per category, in codec list order, is described, so later
     * decoders of the same type are left out. HDR support is judged over all hardware video
     * decoders, not only those two.
     */
    fun getVideoCodecsInfo(): Video {
        val videoDecoders = ArrayList<VideoDecoder>()
        val decodingCapabilities = getVideoDecodingCapabilities()

        decodingCapabilities.h264.firstOrNull()?.let {
            videoDecoders.add(getVideoDecoder(it, "h264"))
        }

        decodingCapabilities.h265.firstOrNull()?.let {
            videoDecoders.add(getVideoDecoder(it, "h265"))
        }

        val validVideoCodecs = filterValidVideoCodecs()
        val supportedHdrFormats = hdrCapabilitiesManager.getSupportedHdrFormats(validVideoCodecs)

        return Video(decoders = videoDecoders, supportedDynamicRanges = supportedHdrFormats)
    }

    private fun getVideoDecoder(
        mediaCodecInfo: MediaCodecInfo,
        codecCategory: String
    ): VideoDecoder {
        val (profiles, level) = getCodecProfileAndLevel(mediaCodecInfo, codecCategory)

        return VideoDecoder(
            decoderName = codecCategory,
            profiles = profiles,
            level = level,
            levelConstraints = getLevelConstraints(mediaCodecInfo),
        )
    }

    private fun getLevelConstraints(mediaCodecInfo: MediaCodecInfo): LeveLConstraints {
        return LeveLConstraints(
            width = mediaCodecInfoWrapper.getCodecSupportedRange(
                mediaCodecInfo,
                CapabilitySupportType.SUPPORT_WIDTH,
            ),
            height = mediaCodecInfoWrapper.getCodecSupportedRange(
                mediaCodecInfo,
                CapabilitySupportType.SUPPORT_HEIGHT,
            ),
            framesPerSecond = mediaCodecInfoWrapper.getCodecSupportedRange(
                mediaCodecInfo,
                CapabilitySupportType.SUPPORT_FRAME_RATES,
            )
        )
    }

    /**
     * Profiles are deduplicated through a set, and the level is the name of the highest level
     * seen. Example: pairs with levels 8, 32 and 16 raise maxLevel to 8 and then 32, and 16 is
     * ignored; because the test is >=, a later pair with an equal level replaces the name. No
     * pairs give an empty list and an empty level name.
     */
    private fun getCodecProfileAndLevel(
        decoder: MediaCodecInfo,
        codecCategory: String
    ): Pair<List<String>, String> {
        val mappedProfiles = mutableSetOf<String>()
        var levelName = ""
        var maxLevel = 0

        val currentProfileLevels = mediaCodecInfoWrapper.getCodecProfileLevels(decoder)

        for (profileLevel in currentProfileLevels) {
            codecProfileAndLevelMapper.getProfileName(profileLevel, codecCategory)
                .takeIf { it.isNotEmpty() }
                ?.let { name -> mappedProfiles.add(name) }

            if (profileLevel.level >= maxLevel) {
                maxLevel = profileLevel.level
                // An empty level name keeps the previously found one
                codecProfileAndLevelMapper.getLevelName(profileLevel, codecCategory)
                    .takeIf { it.isNotEmpty() }
                    ?.let { name -> levelName = name }
            }
        }

        val gatheredProfiles = mappedProfiles.toList()
        return Pair(gatheredProfiles, levelName)
    }

    /**
     * Keeps hardware video decoders. Only the first supported type is checked, so a codec whose
     * first listed type is not video is dropped even if it also handles video.
     */
    private fun filterValidVideoCodecs(): List<MediaCodecInfo> {
        return mediaCodecList.codecInfos.filter {
            !it.isEncoder && it.supportedTypes.isNotEmpty() &&
                    it.supportedTypes[0].startsWith(SUPPORT_VIDEO_TYPE) &&
                    !isSoftwareCodec(it.name)
        }
    }

    /**
     * Mirrors getVideoCodecsInfo: the first AAC decoder goes through the profile mapper and the
     * first E-AC-3 decoder through getEAC3AudioDecoder.
     */
    fun getAudioCodecInfo(): Audio {
        val audioDecoders = ArrayList<AudioDecoder>()
        val decodingCapabilities = getAudioDecodingCapabilities()

        decodingCapabilities.aac.firstOrNull()?.let {
            audioDecoders.add(getAudioDecoder(it, "aac"))
        }

        decodingCapabilities.eac3.firstOrNull()?.let {
            audioDecoders.add(getEAC3AudioDecoder(it))
        }

        return Audio(audioDecoders)
    }

    private fun getAudioDecoder(
        mediaCodecInfo: MediaCodecInfo,
        codecCategory: String
    ): AudioDecoder {
        val profiles = mutableListOf<String>()
        val currentProfileLevels = mediaCodecInfoWrapper.getCodecProfileLevels(mediaCodecInfo)
        for (profileLevel in currentProfileLevels) {
            val mappedProfile = codecProfileAndLevelMapper.getProfileName(profileLevel, codecCategory)
                .takeIf { it.isNotEmpty() }

            mappedProfile?.let { profiles.add(it) }
        }
        return AudioDecoder(codecCategory, profiles)
    }

    /**
     * Unlike getAudioDecoder, this ignores profile-level pairs and maps each MIME type the codec
     * supports, via the wrapper, to an E-AC-3 profile name. Null or empty names are skipped, so a
     * codec may contribute several profiles or none.
     */
    private fun getEAC3AudioDecoder(mediaCodecInfo: MediaCodecInfo): AudioDecoder {
        val profiles = mutableListOf<String>()
        for (mimeType in mediaCodecInfo.supportedTypes) {
            val profileName = codecProfileAndLevelMapper.getEAC3ProfileName(
                mediaCodecInfoWrapper.getCodecMimeType(mediaCodecInfo, mimeType)
            ).takeIf { it.isNotNullOrEmpty() }

            profileName?.let { profiles.add(it) }
        }
        return AudioDecoder(codec = "eac3", profiles = profiles)
    }

    /**
     * A decoder can land in several lists when it accepts more than one probe format. Unlike the
     * video scan, software decoders are kept here.
     */
    fun getAudioDecodingCapabilities(): AudioDecodingCapabilities {
        val aacDecoders = mutableListOf<MediaCodecInfo>()
        val ac3Decoders = mutableListOf<MediaCodecInfo>()
        val eac3Decoders = mutableListOf<MediaCodecInfo>()
        val audioDecoders = mediaCodecList.codecInfos.filter {
            !it.isEncoder && it.supportedTypes.isNotEmpty() &&
                it.supportedTypes.get(0).startsWith(SUPPORT_AUDIO_TYPE)
        }

        audioDecoders.forEach { decoder ->
            if (decoder.isValidDecoder(aacMediaFormat)) {
                aacDecoders.add(decoder)
            }
            if (decoder.isValidDecoder(ac3MediaFormat)) {
                ac3Decoders.add(decoder)
            }
            if (isLowerThanAndroidM().not() && decoder.isValidDecoder(eac3MediaFormat)) {
                eac3Decoders.add(decoder)
            }
        }

        return AudioDecodingCapabilities(aac = aacDecoders, ac3 = ac3Decoders, eac3 = eac3Decoders)
    }

    fun getVideoDecodingCapabilities(): VideoDecodingCapabilities {
        val h264Decoders = mutableListOf<MediaCodecInfo>()
        val h265Decoders = mutableListOf<MediaCodecInfo>()
        val validVideoCodecs = filterValidVideoCodecs()

        validVideoCodecs.forEach { decoder ->
            if (decoder.isValidDecoder(h264MediaFormat)) {
                h264Decoders.add(decoder)
            }
            if (decoder.isValidDecoder(h265MediaFormat)) {
                h265Decoders.add(decoder)
            }
        }

        return VideoDecodingCapabilities(h264 = h264Decoders, h265 = h265Decoders)
    }

    /**
     * getCapabilitiesForType throws IllegalArgumentException when the codec does not handle that
     * MIME type, and that case is read as unsupported instead of being propagated.
     */
    private fun MediaCodecInfo.isValidDecoder(mediaFormat: MediaFormat): Boolean {
        val mimeType = mediaFormat.getString(MediaFormat.KEY_MIME)
        try {
            val capabilitiesForType = getCapabilitiesForType(mimeType)
            return capabilitiesForType != null && capabilitiesForType.isFormatSupported(mediaFormat)
        } catch (_: IllegalArgumentException) {
            return false
        }
    }

    fun getWidevineProperties(): DrmInfo? {
        // The scheme check runs before the cache lookup, so a device without Widevine gets null on
        // every call and nothing is cached.
        if (!MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID)) {
            return null
        }
        GlobalDeviceCapabilityCache.widevineProperties?.let {
            return it
        }

        // getHdcpLevel queries the open session, so it has to run before closeCompat releases it.
        val mediaDrm = MediaDrm(WIDEVINE_UUID)
        val securityLevel = getPropertyValue(mediaDrm, SECURITY_LEVEL_KEY)
        val version = getPropertyValue(mediaDrm, MediaDrm.PROPERTY_VERSION)
        val hdcpLevelProperty = getPropertyValue(mediaDrm, HDCP_LEVEL_KEY)
        val hdcpLevel = getHdcpLevel(mediaDrm)
        mediaDrm.closeCompat()

        // negotiatedLevel comes from the connected-level API, and the raw hdcpLevel property
        // string is carried alongside as the fallback field.
        val widevineProperties = DrmInfo(
            cdm = CDM(
                widevine = Widevine(
                    level = getWidevineLevel(securityLevel),
                    version = version
                )
            ),
            hdcp = HDCP(negotiatedLevel = hdcpLevel, negotiatedLevelFallback = hdcpLevelProperty)
        )

        GlobalDeviceCapabilityCache.widevineProperties = widevineProperties
        return widevineProperties
    }

    /**
     * Any exception is logged and turned into an empty string, so a missing property reads as
     * empty rather than failing the whole query; getWidevineLevel then maps that empty value to
     * UNKNOWN.
     */
    private fun getPropertyValue(
        mediaDrm: MediaDrm,
        propertyName: String
    ): String {
        return try {
            mediaDrm.getPropertyString(propertyName)
        } catch (exception: Exception) {
            Logger2.e("Get MediaDrm $propertyName property error with Exception: $exception ")
            ""
        }
    }

    /**
     * The NewApi lint warning is suppressed because the early return keeps connectedHdcpLevel from
     * being called below Android P.
     */
    @SuppressLint("NewApi")
    private fun getHdcpLevel(mediaDrm: MediaDrm): HdcpLevel {
        if (isLowerThanAndroidP()) {
            return HdcpLevel.UNKNOWN
        }

        val hdcpLevelInt: Int? = try {
            mediaDrm.connectedHdcpLevel
        } catch (e: Exception) {
            PLogger.e(LOG_TAG, e, "Failed to obtain HDCP level. Defaulting to unknown.")
            null
        }

        // A thrown query gives null and maps to UNKNOWN; any integer outside the listed constants
        // is logged and also maps to UNKNOWN.
        return when (hdcpLevelInt) {
            MediaDrm.HDCP_V1 -> HdcpLevel.V1
            MediaDrm.HDCP_V2 -> HdcpLevel.V2
            MediaDrm.HDCP_V2_1 -> HdcpLevel.V2_1
            MediaDrm.HDCP_V2_2 -> HdcpLevel.V2_2
            MediaDrm.HDCP_V2_3 -> HdcpLevel.V2_3
            MediaDrm.HDCP_NONE -> HdcpLevel.NONE
            null -> HdcpLevel.UNKNOWN
            else -> {
                PLogger.w(LOG_TAG, "Obtained unknown HDCP level. Level: $hdcpLevelInt")
                HdcpLevel.UNKNOWN
            }
        }
    }

    /**
     * The name check guards valueOf, which throws on an unknown name. The match is exact and
     * case-sensitive, so a value that differs from an enum name only in case still yields UNKNOWN.
     */
    private fun getWidevineLevel(widevineLevel: String): WidevineLevel {
        return if (widevineLevel.isNotEmpty() && widevineLevel.isValidWidevineLevel()) {
            WidevineLevel.valueOf(widevineLevel)
        } else {
            WidevineLevel.UNKNOWN
        }
    }

    fun isLowerThanAndroidP() = Build.VERSION.SDK_INT < Build.VERSION_CODES.P

    fun isLowerThanAndroidM(): Boolean = false

    /**
     * Classifies by codec name after lowercasing. Example: "OMX.qcom.video.decoder.avc" is an omx.
     * name without a software prefix, so it counts as hardware, while "c2.android.avc.decoder"
     * counts as software. Any "arc." name is never software, and a name with neither an omx. nor a
     * c2. prefix counts as software.
     */
    private fun isSoftwareCodec(codec: String) =
        with(codec.lowercase(Locale.US)) {
            !startsWith("arc.") // android runtime emulated codecs
                && ( // Software decoder prefixes:
                startsWith("omx.google.") ||
                    startsWith("omx.ffmpeg.") ||
                    (startsWith("omx.sec.") && contains(".sw.")) ||
                    this == "omx.qcom.video.decoder.hevcswvdec" ||
                    startsWith("c2.android.") ||
                    startsWith("c2.google.") ||
                    (!startsWith("omx.") && !startsWith("c2."))
                )
        }

    private fun String.isValidWidevineLevel() = WidevineLevel.values().any { it.name == this }

    private fun MediaDrm.closeCompat() {
        if (isLowerThanAndroidP()) {
            return release()
        }
        release()
    }

    /**
     * There is no isCryptoSchemeSupported check here, so on a device without Widevine the MediaDrm
     * constructor throws UnsupportedSchemeException to the caller. A failed property read still
     * produces an entry, with an empty maxSecurityLevel, and that entry is cached.
     */
    @Throws(UnsupportedSchemeException::class)
    fun getContentProtection(): ContentProtection {
        val globalDeviceCapabilityCache =
            GlobalDeviceCapabilityCache

        globalDeviceCapabilityCache.contentProtection?.let {
            return it
        }

        val mediaDrm = MediaDrm(WIDEVINE_UUID)
        val securityLevel = getPropertyValue(mediaDrm, SECURITY_LEVEL_KEY)
        mediaDrm.closeCompat()

        val contentProtection = ContentProtection(
            contentDecryptionModules = listOf(
                ContentDecryptionModule(
                    drmKeySystem = DRM_KEY_WIDEVINE, maxSecurityLevel = securityLevel
                )
            )
        )

        // Shares the cache object with getWidevineProperties, but the two entries are filled
        // independently of each other.
        globalDeviceCapabilityCache.contentProtection = contentProtection
        return contentProtection
    }

    companion object {
        private const val LOG_TAG = "DeviceMediaCapabilitiesProvider"
        /**
         * Identifies the Widevine scheme for both the support check and the MediaDrm constructor.
         */
        private val WIDEVINE_UUID: UUID = UUID(-1301668207276963122L, -6645017420763422227L)
        private const val SECURITY_LEVEL_KEY = "securityLevel"
        private const val SUPPORT_VIDEO_TYPE = "video"
        private const val SUPPORT_AUDIO_TYPE = "audio"
        private const val DRM_KEY_WIDEVINE = "widevine"
        private const val HDCP_LEVEL_KEY = "hdcpLevel"
        private const val DEFAULT_VIDEO_W = 360
        private const val DEFAULT_VIDEO_H = 360
        private const val DEFAULT_SAMPLE_R = 44100
        private const val DEFAULT_CHANNELS = 2
    }
}
