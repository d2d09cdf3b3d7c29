/*
 * Turns the player's input events into Kantar output events for one playback, and keeps the
 * inherited `state` (started flag, ad flag, position, duration) current along the way. Each input
 * goes to a handler that updates `state` and returns an output event, or null when nothing should
 * be reported. Only `Success` results reach the output, consecutive equal events are collapsed,
 * and a `Start` event always comes first. Content start is reported once, and promo ad breaks are
 * ignored.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.core.modules.events.TimelineContext
import io.reactivex.Observable

internal class KantarEventBuilderUK(
    private val inputEvents: Observable<ModuleInputEvent>,
    override val loadedMetadata: LoadedMetadata,
    override val adapter: KantarAdapter,
    private val config: KantarConfig,
    private val attributeBuilder: KantarAttributeBuilder
) : KantarEventBuilder(loadedMetadata, adapter) {

    /**
     * The `Start` event is built when `build()` is called, not when the stream is subscribed to.
     * It is emitted before any mapped input event.
     */
    override fun build(): Observable<KantarModuleOutputEvent> = inputEvents
        .map {
            // Each branch returns an output event or null. Input types not listed here produce
            // nothing.
            when (it) {
                is PlaybackEvent.Play -> handlePlaybackPlay(it)
                is PlaybackEvent.Progress -> handlePlaybackProgress(it)
                is ChapterEvent.ChapterStarted -> handleChapterStarted(it)
                is AdEvent.AdStarted -> handleAdStarted(it)
                is AdEvent.AdEnded -> handleAdEnded(it)
                is PlaybackEvent.Ended -> KantarModuleOutputEvent.Ended
                is PlaybackEvent.Exit -> KantarModuleOutputEvent.Exit
                else -> null
            }.toOptionalResult()
        }
        .ofType(OptionalResult.Success::class.java)
        .map { it.value as KantarModuleOutputEvent }
        .distinctUntilChanged()
        .startWith(createStartEvent())

    private fun createStartEvent() = KantarModuleOutputEvent.Start(
        this,
        site = config.site.eventEndpoint,
        appName = config.appName,
        market = config.site.market,
        playerName = config.playerName,
        playerVersion = config.playerVersion,
        playbackId = loadedMetadata.playbackId,
        videoId = loadedMetadata.videoId,
        streamType = loadedMetadata.streamType
    )

    private fun handleAdEnded(adEnded: AdEvent.AdEnded): KantarModuleOutputEvent? {
        // Promo breaks are skipped completely, so `state` keeps whatever the ad start left in it.
        if (adEnded.data.adBreak.hasPromoBreak) {
            return null
        }
        // Restores the content duration after the ad. The position stays as it was until the next
        // in-chapter `Progress` moves it.
        state.isInAd = false
        state.duration = getDuration(loadedMetadata)
        // For VOD the state still changes, but no event is sent. Any other stream type reports the
        // ad end.
        return when (loadedMetadata.streamType) {
            StreamType.VOD -> null
            else -> KantarModuleOutputEvent.AdEnded
        }
    }

    private fun handleAdStarted(adStarted: AdEvent.AdStarted): KantarModuleOutputEvent? {
        if (adStarted.adBreak.hasPromoBreak) {
            return null
        }
        // State switches to ad mode before the stream type is checked, so VOD ads update `state`
        // too.
        initializeAdPlayback(adStarted)
        return when (loadedMetadata.streamType) {
            StreamType.VOD -> null
            else -> KantarModuleOutputEvent.AdStarted(
                attributeBuilder.buildAdAttributes(adStarted.ad)
            )
        }
    }

    private fun handleChapterStarted(chapterStarted: ChapterEvent.ChapterStarted): KantarModuleOutputEvent? {
        return when {
            // `isStarted` is never cleared here, so whichever of `Play` or `ChapterStarted` comes
            // first reports content start. Every later one returns null.
            state.isStarted -> null
            else -> {
                initializeContentPlayback(chapterStarted.time, loadedMetadata.streamType)
                KantarModuleOutputEvent.ChapterStarted(attributeBuilder.contentAttributes)
            }
        }
    }

    private fun handlePlaybackPlay(play: PlaybackEvent.Play): KantarModuleOutputEvent? {
        return when {
            state.isStarted -> null
            else -> {
                initializeContentPlayback(play)
                KantarModuleOutputEvent.ChapterStarted(attributeBuilder.contentAttributes)
            }
        }
    }

    private fun handlePlaybackProgress(progress: PlaybackEvent.Progress): KantarModuleOutputEvent? {
        return when (progress.timelineContext) {
            is TimelineContext.InChapter -> {
                // Only progress inside a chapter moves the position. During an ad it stays at the
                // zero set when the ad started.
                state.position = progress.time.getContentPosition(loadedMetadata.streamType)
                null
            }
            else -> null
        }
    }

    private fun initializeAdPlayback(adStarted: AdEvent.AdStarted) {
        state.apply {
            isInAd = true
            // Ad position restarts at zero, and the duration becomes the ad's own length.
            position = Playback.Position(0L)
            duration = adStarted.ad.duration
        }
    }

    private fun initializeContentPlayback(event: PlaybackEvent) {
        initializeContentPlayback(event.time, loadedMetadata.streamType)
    }

    private fun initializeContentPlayback(time: StreamTime, streamType: StreamType) {
        state.apply {
            isStarted = true
            // The content position is derived from the stream time according to the stream type.
            position = time.getContentPosition(streamType)
            duration = getDuration(loadedMetadata)
        }
    }
}
