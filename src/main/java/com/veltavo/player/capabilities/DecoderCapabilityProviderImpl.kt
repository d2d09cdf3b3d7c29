/*
 * Builds lists of the decoder MIME types the player cares about, each with that codec's maximum
 * instance count, once per process. The object's init runs updateDecoderInfo on first access. That
 * method walks every decoder in MediaCodecList and filters its types against video and audio
 * allowlists, and both getters then return those same lists.
 */
package com.veltavo.player.capabilities

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build

object DecoderCapabilityProviderImpl : DecoderCapabilityProvider {

    private val videoDecoderInfoList: MutableList<VideoDecoderInfo> = mutableListOf()
    private val audioDecoderInfoList: MutableList<AudioDecoderInfo> = mutableListOf()

    /**
     * Runs after the two list initializers above, because declaration order sets init order;
     * placed earlier, it would add to lists not yet created.
     */
    init {
        updateDecoderInfo()
    }

    override fun getAudioDecoderCapabilities(): List<AudioDecoderInfo> = audioDecoderInfoList

    override fun getVideoDecoderCapabilities(): List<VideoDecoderInfo> = videoDecoderInfoList

    private fun maxSupportedInstances(codecInfo: MediaCodecInfo.CodecCapabilities): Int? {
        return codecInfo.maxSupportedInstances
    }

    private fun updateDecoderInfo() {
        val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        val supportedVideoMimeTypes = getSupportedVideoMimeTypes()
        val supportedAudioMimeTypes = getSupportedAudioMimeTypes()
        mediaCodecList.codecInfos
            .filter { !it.isEncoder }
            .forEach { codecInfo ->
                val supportedDecoderTypes = codecInfo.supportedTypes.toList()
                // intersect yields a set, so one codec lists each type once, but a type offered by
                // several decoders appears once per decoder.
                val supportedVideoDecoderTypes = supportedDecoderTypes.intersect(supportedVideoMimeTypes)
                val supportedAudioDecoderTypes = supportedDecoderTypes.filter {
                    // Matching the mp4a substring admits AAC-family types such as audio/mp4a-latm
                    // without putting them in the allowlist.
                    it.contains("mp4a") || supportedAudioMimeTypes.contains(it)
                }

                supportedVideoDecoderTypes.forEach { videoDecoderType ->
                    val capabilities = codecInfo.getCapabilitiesForType(videoDecoderType)
                    val maxSupportedInstances = maxSupportedInstances(capabilities)
                    videoDecoderInfoList.add(VideoDecoderInfo(videoDecoderType, maxSupportedInstances))
                }
                supportedAudioDecoderTypes.forEach { audioDecoderType ->
                    val capabilities = codecInfo.getCapabilitiesForType(audioDecoderType)
                    val maxSupportedInstances = maxSupportedInstances(capabilities)
                    audioDecoderInfoList.add(AudioDecoderInfo(audioDecoderType, maxSupportedInstances))
                }
            }
    }

    private fun getSupportedVideoMimeTypes(): MutableSet<String> {
        val mimeTypes = mutableSetOf<String>(
            MediaFormat.MIMETYPE_VIDEO_HEVC,
            MediaFormat.MIMETYPE_VIDEO_AVC
        )

        mimeTypes.add(MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION)

        return mimeTypes
    }

    private fun getSupportedAudioMimeTypes(): MutableSet<String> {
        val mimeTypes = mutableSetOf(
            "audio/ac3"
        )

        mimeTypes.add(MediaFormat.MIMETYPE_AUDIO_EAC3)

        // The JOC E-AC3 type is added only from Android Q, where MediaFormat defines it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mimeTypes.add(MediaFormat.MIMETYPE_AUDIO_EAC3_JOC)
        }

        return mimeTypes
    }
}
