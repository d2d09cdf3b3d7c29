/*
 * Turns the player's input event stream into Kantar output events, beginning with a Start event
 * that carries the endpoint, app, player and stream identifiers. Each input goes through
 * mapInputEvent, which may update the shared playback state (ad flag, position, duration) read by
 * the listener getters, and which yields either an output event or nothing. Only successful
 * results go on, and back-to-back equal events are dropped. The isInAd flag guards ad and chapter
 * starts triggered by Play, so a Play does not repeat a start already reported while the state
 * holds it.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.models.toAdPosition
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.TimelineContext
import io.reactivex.Observable

internal class KantarDefaultEventBuilder(
    private val inputEvents: Observable<ModuleInputEvent>,
    override val loadedMetadata: LoadedMetadata,
    override val adapter: KantarAdapter,
    private val config: KantarConfig,
    private val attributeBuilder: KantarAttributeBuilder
) : KantarEventBuilder(loadedMetadata, adapter) {

    /**
     * State changes happen inside map, once per input event as it is delivered. Only
     * OptionalResult.Success values pass the type filter, and their contents are cast back to the
     * output type.
     */
    override fun build(): Observable<KantarModuleOutputEvent> {
        return inputEvents
            .map { inputEvent ->
                mapInputEvent(this, inputEvent)
            }
            .ofType(OptionalResult.Success::class.java)
            .map { optionalResult ->
                optionalResult.value as KantarModuleOutputEvent
            }
            .distinctUntilChanged()
            .startWith(
                KantarModuleOutputEvent.Start(
                    this,
                    config.site.eventEndpoint,
                    config.appName,
                    market = config.site.market,
                    playerName = config.playerName,
                    playerVersion = config.playerVersion,
                    playbackId = loadedMetadata.playbackId,
                    videoId = loadedMetadata.videoId,
                    streamType = loadedMetadata.streamType
                )
            )
    }

    companion object {
        // Updates the playback state and turns an input event into a Kantar output event, if any.
        private fun mapInputEvent(builder: KantarDefaultEventBuilder, event: ModuleInputEvent): OptionalResult<KantarModuleOutputEvent> {
            val kantarOutputEvent: KantarModuleOutputEvent? = when (event) {
                is PlaybackEvent.Play -> {
                    // Only chapter and ad contexts can start something. Any other context yields
                    // nothing.
                    when (event.timelineContext) {
                        is TimelineContext.InChapter -> {
                            // The chapter starts only once the stream position is strictly past
                            // the chapter offset and the state is not already marked as content.
                            // For example, with an offset of 10s, a Play at 10s emits nothing,
                            // while a Play at 11s coming from an ad emits ChapterStarted.
                            if (event.time.streamPosition > (event.timelineContext as TimelineContext.InChapter).chapter.timeOffset &&
                                builder.state.isInAd != false
                            ) {
                                builder.state.isInAd = false
                                // getContentPosition gives the content position for VOD and the
                                // raw stream position for SIMULCAST and STARTOVER.
                                builder.state.position = event.time.getContentPosition(builder.loadedMetadata.streamType)
                                builder.state.duration = getDuration(builder.loadedMetadata)
                                KantarModuleOutputEvent.ChapterStarted(builder.attributeBuilder.contentAttributes)
                            } else {
                                null
                            }
                        }
                        is TimelineContext.InAd -> {
                            // An ad start from Play needs the position within the ad to be past
                            // zero and the state not already in an ad. A Play at the ad's very
                            // first position emits nothing.
                            if (event.time.streamPosition.toAdPosition((event.timelineContext as TimelineContext.InAd).ad) > Playback.Position(0) &&
                                builder.state.isInAd != true
                            ) {
                                builder.state.isInAd = true
                                builder.state.position = event.time.streamPosition.toAdPosition((event.timelineContext as TimelineContext.InAd).ad)
                                builder.state.duration = (event.timelineContext as TimelineContext.InAd).ad.duration
                                KantarModuleOutputEvent.AdStarted(builder.attributeBuilder.buildAdAttributes((event.timelineContext as TimelineContext.InAd).ad))
                            } else {
                                null
                            }
                        }
                        else -> {
                            null
                        }
                    }
                }
                is PlaybackEvent.Progress -> {
                    // Progress only moves the position: measured within the ad when in an ad,
                    // otherwise as the content position. It never emits, and it leaves the ad flag
                    // and duration unchanged.
                    if (event.timelineContext is TimelineContext.InAd) {
                        builder.state.position = event.time.streamPosition.toAdPosition((event.timelineContext as TimelineContext.InAd).ad)
                    } else {
                        builder.state.position = event.time.getContentPosition(builder.loadedMetadata.streamType)
                    }
                    null
                }
                is ChapterEvent.ChapterStarted -> {
                    // An explicit chapter start always emits, even if the state already says
                    // content. It also resets the duration for the stream type.
                    builder.state.isInAd = false
                    builder.state.position = (event as ChapterEvent.ChapterStarted).time.getContentPosition(builder.loadedMetadata.streamType)
                    builder.state.duration = getDuration(builder.loadedMetadata)
                    KantarModuleOutputEvent.ChapterStarted(builder.attributeBuilder.contentAttributes)
                }
                is ChapterEvent.ChapterEnded -> KantarModuleOutputEvent.ChapterEnded
                is PlaybackEvent.Ended -> KantarModuleOutputEvent.Ended
                is PlaybackEvent.Exit -> KantarModuleOutputEvent.Exit
                is AdEvent.AdStarted -> {
                    // Ads in breaks flagged as promo are not reported and leave the state
                    // untouched. Other ads restart the position at zero and take the ad's own
                    // duration.
                    if (!event.adBreak.hasPromoBreak) {
                        builder.state.isInAd = true
                        builder.state.position = Playback.Position(0)
                        builder.state.duration = event.ad.duration
                        KantarModuleOutputEvent.AdStarted(builder.attributeBuilder.buildAdAttributes(event.ad))
                    } else {
                        null
                    }
                }
                is AdEvent.AdEnded -> {
                    // Applies the same promo check as AdStarted, reading the break from the
                    // event's data.
                    if (!event.data.adBreak.hasPromoBreak) {
                        KantarModuleOutputEvent.AdEnded
                    } else {
                        null
                    }
                }
                else -> null
            }
            // A null result means this input produced no output event.
            return kantarOutputEvent.toOptionalResult()
        }
    }
}
