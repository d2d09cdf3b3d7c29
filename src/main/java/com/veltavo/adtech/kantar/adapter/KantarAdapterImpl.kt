/*
 * Drives Kantar measurement from the module's output events. Each event pushed into
 * moduleOutputEvents is routed to start, track or stop, and is also logged. start builds the
 * Tracker and a Player2 adapter. Each chapter or ad start finishes the current stream and opens a
 * new one from that adapter and the event's attributes, while any end or exit only finishes it.
 * release disposes the subscriptions and then finishes any open stream.
 */
package com.veltavo.adtech.kantar.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Size
import com.veltavo.adtech.core.services.PlayerViewSizeProvider
import com.veltavo.adtech.kantar.module.KantarAdapter
import com.veltavo.adtech.kantar.module.KantarModuleOutputEvent
import analytics.Stream2
import analytics.Tracker
import io.reactivex.disposables.CompositeDisposable as DisposableGroup
import timber.log.Timber as Logger2
import io.reactivex.subjects.PublishSubject as MetricSubject
import io.reactivex.rxkotlin.addTo

@SuppressLint("CheckResult")
internal class KantarAdapterImpl(
    private val context: Context,
    private val playerViewSizeProvider: PlayerViewSizeProvider,
    private val streamsFactory: KantarStreamsFactory = KantarStreamsFactory(),
    private var stream: Stream2? = null,
    private val telemetry: KantarAdapterTelemetry? = null,

) : KantarAdapter {

    /**
     * Both are set only by start; while sensor is null, track opens no stream.
     */
    private var adapter: KantarSpringAdapter? = null
    private var sensor: Tracker? = null
    private val compositeDisposable = DisposableGroup()

    override val moduleOutputEvents: MetricSubject<KantarModuleOutputEvent> = MetricSubject.create()

    init {
        // Both subscriptions join compositeDisposable, so release ends all event handling at once.
        moduleOutputEvents.subscribe(::onModuleOutputEvent)
            .addTo(compositeDisposable)

        // region Additional logger for KantarModuleOutputEvent
        moduleOutputEvents
            .subscribe {
                Logger2.d(it.toString())
            }.addTo(compositeDisposable)
        // endregion
    }

    // region Subscribers
    private fun onModuleOutputEvent(event: KantarModuleOutputEvent) = when (event) {
        is KantarModuleOutputEvent.Start -> start(event)
        is KantarModuleOutputEvent.ChapterStarted -> track(event)
        is KantarModuleOutputEvent.ChapterEnded -> stop()
        is KantarModuleOutputEvent.Ended -> stop()
        is KantarModuleOutputEvent.Exit -> stop()
        is KantarModuleOutputEvent.AdStarted -> track(event)
        is KantarModuleOutputEvent.AdEnded -> stop()
    }

    private fun start(event: KantarModuleOutputEvent.Start) {
        try {
            // The market is passed as its country code, for example NORWAY gives "NO". A throw
            // here is logged and reported, and no adapter is built.
            sensor = streamsFactory.create(
                site = event.site,
                appName = event.appName,
                context = context,
                market = event.market.countryCode
            )
        } catch (e: Exception) {
            Logger2.e("Failed to create streamsFactory for Kantar")
            telemetry?.logStreamsFactoryCreationError(
                playbackId = event.playbackId,
                videoId = event.videoId,
                isLive = event.streamType.isLive,
                exception = e
            )
            // Finishes any stream still open from earlier events, so none outlives a failed start.
            stop()
            return
        }

        // The screen size is read from the display metrics once, at start, and stays fixed in the
        // adapter's metadata.
        adapter = KantarSpringAdapter(
            playerName = event.playerName,
            playerVersion = event.playerVersion,
            screenWidth = context.resources.displayMetrics.widthPixels,
            screenHeight = context.resources.displayMetrics.heightPixels,
            listener = event.listener,
        )
    }

    private fun stop() {
        // A second call finds stream null and does nothing.
        stream?.finish()
        stream = null
    }

    private fun track(event: KantarModuleOutputEvent.ChapterStarted) {
        stop()
        // The previous stream is always finished first, so at most one stream is open. sensor only
        // gates the call, since createStream is invoked on the Tracker type.
        stream = sensor?.let { Tracker.createStream(adapter, event.attrs) }
    }

    private fun track(event: KantarModuleOutputEvent.AdStarted) {
        stop()
        // Same as the chapter case, but it uses the ad's attributes.
        stream = sensor?.let { Tracker.createStream(adapter, event.attrs) }
    }
    // endregion

    // region Analytics info for adapter
    override fun playerSize(): Size {
        // Reads the provider's current size on every call rather than caching it.
        val playerViewSize = playerViewSizeProvider.playerViewSize
        return Size(playerViewSize.width, playerViewSize.height)
    }
    // endregion
    override fun release() {
        // Disposing first means no later event can reopen a stream after stop finishes the current
        // one.
        compositeDisposable.dispose()
        stop()
    }
}
