/*
 * Models whether playback is running, holding the stream position only while it plays.
 */
package com.veltavo.adtech.sdk.videoview.plugin

import com.ralranex.adtech.common.Position

internal sealed class PlaybackState {
    data class Playing(val streamPosition: Position) : PlaybackState()
    data object NotPlaying : PlaybackState()
}
