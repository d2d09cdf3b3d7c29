package com.veltavo.player.exoplayer.textrenderer

import android.os.Looper
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.text.SubtitleDecoderFactory
import androidx.media3.exoplayer.text.TextOutput

/**
 * The player's text renderer: media3's text renderer, open so that a subclass can override the
 * renderer calls it handles differently. Every call goes to the media3 renderer.
 */
open class TextRenderer private constructor(
    private val renderer: androidx.media3.exoplayer.text.TextRenderer
) : Renderer by renderer {

    constructor(output: TextOutput, outputLooper: Looper?, decoderFactory: SubtitleDecoderFactory) :
        this(androidx.media3.exoplayer.text.TextRenderer(output, outputLooper, decoderFactory))

    fun experimentalSetLegacyDecodingEnabled(legacyDecodingEnabled: Boolean) {
        renderer.experimentalSetLegacyDecodingEnabled(legacyDecodingEnabled)
    }
}
