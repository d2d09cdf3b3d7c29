/*
 * Builds the player's audio, text and video renderers, replacing the defaults of
 * DefaultRenderersFactory with custom renderer classes. Construction reads a feature flag and may
 * force asynchronous MediaCodec queueing before ExoPlayer asks for any renderer. The audio and
 * video builders pass on the inherited codec adapter factory, which carries that queueing choice.
 * Text rendering is delegated to ExoPlayerTextRendererFactory, together with the event publisher
 * and content metadata held here. Each builder adds exactly one renderer to the out list.
 */
package com.veltavo.player.exoplayer

import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.text.TextOutput
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.log.PLogger

internal class ExoPlayerRenderersFactory(
    context: Context,
    private val deviceMediaCapabilitiesProvider: DeviceMediaCapabilitiesProvider,
    private val eventPublisher: EventPublisher,
    private val contentMetadata: ContentMetadata
) : DefaultRenderersFactory(context) {
    /**
     * The flag is read once per factory instance, so a later change to it only affects factories
     * built afterwards.
     */
    init {
        if (FeatureConfigProvider.isExoPlayerAsyncQueueingEnabled) {
            forceEnableMediaCodecAsynchronousQueueing()
            PLogger.d("ExoPlayerAsyncQueueing flag = ON - enabling Asynchronous Queueing in ExoPlayerRenderersFactory")
        } else {
            PLogger.d("ExoPlayerAsyncQueueing flag = OFF")
        }
    }

    /**
     * extensionRendererMode is not consulted, so no extension audio decoders are added; the
     * parent's audio sink is handed to the renderer as is.
     */
    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: AudioSink,
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        out: ArrayList<Renderer>
    ) {
        // Reading the inherited getter here picks up the adapter factory whose queueing mode init
        // may have forced.
        val codecAdapterFactory = codecAdapterFactory
        val audioRendererFactory = ExoPlayerMediaCodecAudioRenderer(
            context,
            codecAdapterFactory,
            mediaCodecSelector,
            enableDecoderFallback,
            eventHandler,
            eventListener,
            audioSink
        )
        out.add(audioRendererFactory)
    }

    override fun buildTextRenderers(
        context: Context,
        output: TextOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>
    ) {
        val renderer = ExoPlayerTextRendererFactory.buildTextRenderer(
            output = output,
            outputLooper = outputLooper,
            eventPublisher = eventPublisher,
            contentMetadata = contentMetadata
        )

        // Logs which of the two renderer types the helper picked for this content.
        PLogger.d("Using exception suppressing text renderer: ${renderer is ExoPlayerExceptionSuppressingTextRenderer}")

        out.add(renderer)
    }

    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        val codecAdapterFactory = codecAdapterFactory
        // Besides the standard arguments, the video renderer also receives the device capabilities
        // provider held by this factory.
        val videoRenderer = ExoPlayerMediaCodecVideoRenderer(
            context,
            codecAdapterFactory,
            mediaCodecSelector,
            allowedJoiningTimeMs,
            enableDecoderFallback,
            eventHandler,
            eventListener,
            50,
            deviceMediaCapabilitiesProvider
        )
        out.add(videoRenderer)
    }

    /**
     * Returns a builder with library defaults only; no sink options are set here.
     */
    fun makeDefaultAudioSinkBuilder(context: Context): DefaultAudioSink.Builder {
        return DefaultAudioSink.Builder(context)
    }
}
