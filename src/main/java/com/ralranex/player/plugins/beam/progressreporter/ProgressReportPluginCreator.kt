package com.ralranex.player.plugins.beam.progressreporter

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable as Observable2

/**
 * ProgressReportPluginCreator creates a [ProgressReportingPlugin] instance for the Progress report plugin code
 *
 * @param progressReporter [ProgressReporter] the created plugin reports progress with.
 * @param progressReportIntervalMs interval in milliseconds at which the playhead data is sampled
 */
public class ProgressReportPluginCreator(
    private val progressReporter: ProgressReporter,
    private val progressReportIntervalMs: Long = 30_000L,
) : PluginCreator {

    override val name: String
        get() = PROGRESS_REPORT_PLUGIN_CREATOR_NAME

    /**
     * [create] Creates the ProgressReportingPlugin. This plugin consumes a [PlayheadData]
     * @param playerId The [PlayerId]
     * @param eventConsumer Internal [EventConsumer] instance for consuming events
     * @param overlayEvents Consumes overlay events
     * @return Instance of [ProgressReportingPlugin] with the [progressReporter], the [eventConsumer]
     * and an observable of [PlayheadData]
     */
    override fun create(
        playerId: PlayerId,
        eventConsumer: EventConsumer,
        overlayEvents: OverlayEventConsumer,
    ): Plugin {
        // A new observable is built per create call, from that player's own eventConsumer.
        val playheadDataObservable = getPlayHeadDataObservable(eventConsumer)

        return ProgressReportingPlugin(
            progressReporter,
            eventConsumer,
            playheadDataObservable,
        )
    }

    // Emits the latest playhead data right away and then every progressReportIntervalMs.
    private fun getPlayHeadDataObservable(eventConsumer: EventConsumer): Observable2<PlayheadData> =
        Observable2.interval(0, progressReportIntervalMs, TimeUnit.MILLISECONDS).switchMap {
            // Each tick waits for the next progress event only; a tick that arrives before one
            // does cancels the earlier wait, so at most one sample leaves per tick. With the
            // 30_000 default, samples follow ticks at 0 s, 30 s and 60 s, and nothing leaves while
            // no progress events arrive.
            eventConsumer.playbackProgressObservable.take(1)
        }.map(PlaybackProgressEvent::playheadData)

    companion object {
        private const val PROGRESS_REPORT_PLUGIN_CREATOR_NAME = "ProgressReporterPluginCreator"
    }
}
