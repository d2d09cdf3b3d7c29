package com.veltavo.player.common.playbackinfo.capabilities

/**
 * @param video an object that models the video codec capabilities
 *        {@see Video},
 * @param audio an object that models the audio codec capabilities
 *        {@see Audio}
 */
data class Codecs(
    val video: Video,
    val audio: Audio
)
