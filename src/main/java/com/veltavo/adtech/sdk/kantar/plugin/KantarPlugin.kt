/*
 * Feeds player events into Kantar measurement by turning the event stream into KantarStream values
 * and handing each one to the interactor, alongside internal helpers that build market-specific
 * attribute builders and compute positions and durations. Background work runs on pluginScope,
 * while each stream is processed on kantarSdkScope's main dispatcher. Both the forwarding loop and
 * a teardown coroutine wait on the player-destroyed signal. Teardown ends the tracer's stream and
 * cancels pluginScope.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.kantar.KantarMarket
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.adtech.sdk.kantar.telemetry.KantarTelemetry
import com.veltavo.adtech.sdk.playerservices.contentPosition
import com.veltavo.adtech.sdk.playerservices.asRx3
import com.veltavo.adtech.sdk.playerservices.getPlayerDestroyedObservable
import com.veltavo.adtech.sdk.playerservices.transformLatestStream
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.ContentRange
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.plugin.Plugin
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.awaitFirst
import timber.log.Timber

internal class KantarPlugin(
    internal val playerEvents: EventConsumer,
    internal val sessionState: StateFlow<AdTechSdk.SessionMetadata?>,
    private val deviceType: DeviceType,
    internal val config: KantarPluginConfig,
    internal val kantarInteractor: KantarInteractor,
    internal val telemetry: KantarTelemetry?,
    standardDispatcher: CoroutineDispatcher = Dispatchers.Default,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val rxSchedulerProvider: SchedulerProvider = SchedulerProvider.default
) : Plugin {
    companion object {
        const val PLUGIN_NAME = "KantarPlugin"
        const val PLUGIN_VERSION = "1.0.0"
    }

    override val name: String = PLUGIN_NAME
    override val version: String = PLUGIN_VERSION

    /**
     * Null until assigned from outside; every use is null-safe, so nothing is traced while it is
     * unset.
     */
    internal var tracer: KantarTelemetry.KantarPlaybackSessionTracer? = null

    /**
     * SupervisorJob keeps the teardown and forwarding coroutines independent, so a failure in one
     * does not cancel the other.
     */
    private val pluginScope = CoroutineScope(SupervisorJob() + standardDispatcher)

    /**
     * Has its own job, so cancelling pluginScope does not reach it directly; running processing
     * jobs are cancelled through the finally block below instead.
     */
    internal val kantarSdkScope: CoroutineScope = CoroutineScope(SupervisorJob() + mainDispatcher)

    init {
        // Cancel pluginScope when the player destroyed
        pluginScope.launch {
            // Suspends until the first destroyed event arrives.
            playerDestroyed()
            Timber.tag(PLUGIN_NAME).d("Tear-down Kantar Plugin")
            tracer?.endStream()
            pluginScope.cancel()
        }

        pluginScope.launch {
            Timber.tag(PLUGIN_NAME).d("Initialize Kantar Plugin")

            // Each event is handed to a new StreamTransform bound to this plugin, with scheduling
            // on the Rx computation scheduler.
            val streams =
                transformLatestStream<KantarStream>(playerEvents, rxSchedulerProvider.computation().asRx3()) { event, result, timelineUpdates ->
                    StreamTransform(this@KantarPlugin)(this, event, result, timelineUpdates)
                }

            // Forward streams until the player is destroyed
            channelFlow {
                // Closing the channel on destroy ends the downstream collection, so no stream is
                // processed after teardown.
                launch {
                    playerDestroyed()
                    close()
                }
                streams.collect { stream ->
                    try {
                        // A stream emitted after close makes send throw, and it is dropped on
                        // purpose.
                        send(stream)
                    } catch (e: ClosedSendChannelException) {
                        // Channel already closed once the player was destroyed
                    }
                }
            }.collectLatest { stream ->
                val job = kantarSdkScope.launch { kantarInteractor.processStream(stream) }
                // collectLatest cancels this block when a newer stream arrives. Because join
                // suspends here, that cancellation lands in finally, which stops the previous job,
                // so at most one stream is processed at a time.
                try {
                    job.join()
                } finally {
                    job.cancel()
                }
            }
        }
    }

    internal fun createAttributeBuilder(
        streamMode: StreamMode,
        market: KantarMarket,
        videoMetadata: KantarVideoMetadata
    ): KantarAttributeBuilder? {
        // One configuration is shared by whichever market builder is chosen.
        val configuration =
            KantarAttributeBuilderConfig(
                streamMode,
                market,
                videoMetadata,
                deviceType,
                config.site.streamTypeVod,
                config.site.streamTypeLive,
                config.channelMap
            )
        return when (market) {
            KantarMarket.DENMARK -> KantarAttributeBuilderDenmark(configuration)
            KantarMarket.FINLAND -> KantarAttributeBuilderFinland(configuration)
            KantarMarket.NORWAY -> KantarAttributeBuilderNorway(configuration)
            KantarMarket.UNITED_KINGDOM -> KantarAttributeBuilderUK(configuration)
            // No builder exists for an unknown market, so callers get null.
            KantarMarket.UNKNOWN -> null
        }
    }

    /**
     * Example: a playhead of 15000 ms with an ad start of 12000 gives 3000, and a playhead of
     * 10000 is clamped to 0 instead of -2000.
     */
    internal fun getAdPosition(
        playheadData: PlayheadData,
        adStartTime: Long
    ): Position = Position((playheadData.streamPlayheadMs.timeMs - adStartTime).coerceAtLeast(0))

    internal fun getContentDuration(
        streamMode: StreamMode,
        timeline: Timeline
    ): Duration =
        when {
            // Live content reports zero duration. Otherwise only ContentRange children are summed,
            // so ads are excluded; for example, ranges of 600000 and 300000 ms plus an ad give
            // 900000.
            streamMode.isLiveContent() -> Duration(0)
            else -> Duration(timeline.children.filterIsInstance<ContentRange>().sumOf { it.durationMs.durationMs })
        }

    internal fun getContentPosition(
        streamMode: StreamMode,
        playheadData: PlayheadData
    ): Position =
        when (streamMode.isLiveContent()) {
            // Live position comes from the program date-time data, not from the content playhead.
            true -> Position(playheadData.pdtData)
            else -> playheadData.contentPosition
        }

    internal fun logChannelDelineation(
        attributeBuilder: KantarAttributeBuilder,
        videoMetadata: KantarVideoMetadata
    ) {
        // The attribute is read as text, and blank text becomes null.
        val contentStreamType = "${attributeBuilder.contentAttributes["stream"]}".orNullIfBlank()
        // A placeholder ad with empty fields is built only to learn which stream type the builder
        // assigns to ads.
        val stubAdAttributes = attributeBuilder.buildAdAttributes(KantarRange.Ad("", ""))
        val adStreamType = "${stubAdAttributes["stream"]}".orNullIfBlank()
        val matchedName = attributeBuilder.matchedChannelMapping?.name?.orNullIfBlank()
        val matchedChannel = attributeBuilder.matchedChannelMapping != null

        // The same delineation and mapping are logged twice, once with the content stream type and
        // once with the ad stream type.
        tracer?.logChannelDelineation(videoMetadata.delineationId, contentStreamType, matchedName, matchedChannel)
        tracer?.logChannelDelineation(videoMetadata.delineationId, adStreamType, matchedName, matchedChannel)
    }

    internal suspend fun playerDestroyed() {
        // awaitFirst throws if the observable completes without emitting.
        playerEvents.getPlayerDestroyedObservable().observeOn(rxSchedulerProvider.computation().asRx3()).awaitFirst()
    }
}
