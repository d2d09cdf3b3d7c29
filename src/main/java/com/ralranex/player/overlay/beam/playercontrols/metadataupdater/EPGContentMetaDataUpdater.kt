/*
 * Watches live playback progress to decide when to fetch and publish the next program's metadata,
 * and when playback has crossed into that program. The listen methods each subscribe to the
 * progress stream of the EventConsumer given to initialize. Each listen call disposes the
 * subscription it replaces, so at most one of each kind runs. Metadata carrying an airing id is
 * fetched as a list and matched against the current airing. Program-id metadata on a channel
 * stream is fetched directly. Results go out through two hidden subjects.
 */
package com.ralranex.player.overlay.beam.playercontrols.metadataupdater

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.metadataupdater.ContentMetaDataUpdater
import com.veltavo.player.playnext.UpNextContentMetadataFetcher
import com.veltavo.player.utils.PlayerTimeUtilities
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Updater for live playback
 *
 * @param nextProgramMetadataQueryOffsetMs Time offset when updating the next program, in milliseconds.
 */
class EPGContentMetaDataUpdater(
    private val nextProgramMetadataQueryOffsetMs: Long,
    private val upNextContentMetadataFetcher: UpNextContentMetadataFetcher?,
) : ContentMetaDataUpdater {

    /**
     * Set only by initialize. Every listen method reads it, so calling one first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playerEvents: EventConsumer
    /**
     * Holds the single pending next-metadata subscription. It is disposed before a new one is
     * stored.
     */
    private var nextContentMetadataUpdatePositionDisposable: Disposable? = null
    private var nextProgramStartDisposable: Disposable? = null

    private val nextContentMetadataPublisher = PublishSubject.create<ContentMetadata>()
    /**
     * hide() exposes the subject as a plain Observable, so subscribers cannot push values into it.
     */
    override val nextContentMetadataObservable: Observable<ContentMetadata> = nextContentMetadataPublisher.hide()

    /**
     * Emits the next program's metadata when the playhead reaches that program's start time.
     */
    private val programBoundaryTransitionPublisher = PublishSubject.create<ContentMetadata>()
    override val programBoundaryTransitionObservable: Observable<ContentMetadata> = programBoundaryTransitionPublisher.hide()

    override fun initialize(playerEvents: EventConsumer) {
        this.playerEvents = playerEvents
    }

    /**
     * Listen for new playback progress and detect if it's time for the player to retrieve the next playing program's metadata or not.
     *
     * The next program's metadata is queried once the playhead reaches the current program's end time
     * minus [nextProgramMetadataQueryOffsetMs].
     */
    override fun listenForNextContentMetadataUpdatePosition(currentContentMetadata: ContentMetadata) {
        // Unsubscribe previous disposable.
        nextContentMetadataUpdatePositionDisposable?.dispose()

        // When the end time is null, neither branch runs. The previous subscription has still been
        // disposed, so nothing is pending afterwards.
        val programEndTime = PlayerTimeUtilities.getProgramEndTime(currentContentMetadata)
        // The airing check wins over the program check when both keys are present.
        val isAiring = currentContentMetadata.extras?.containsKey("AIRING_ID") ?: false
        val isProgram = (currentContentMetadata.initialStreamMode == StreamMode.Channel) &&
                (currentContentMetadata.extras?.containsKey("PROGRAM_ID") ?: false)
        programEndTime?.let { endPdt: Long ->
            // This is for metadata update for airings
            if (isAiring) {
                // For example, endPdt 1_000_000 and offset 30_000 trigger the fetch once pdtData
                // reaches 970_000.
                val nextContentMetadataUpdatePosition = endPdt - nextProgramMetadataQueryOffsetMs

                nextContentMetadataUpdatePositionDisposable = getNextAiringContentMetadataDisposable(
                    currentContentMetadata,
                    nextContentMetadataUpdatePosition
                )
            }
            else if (isProgram) {
                // A missing or non-String PROGRAM_ID is passed on as an empty string.
                val programId = currentContentMetadata.extras?.get("PROGRAM_ID") as? String ?: ""
                val nextContentMetadataUpdatePosition = endPdt - nextProgramMetadataQueryOffsetMs

                nextContentMetadataUpdatePositionDisposable = getNextContentMetadataDisposable(
                    programId,
                    nextContentMetadataUpdatePosition
                )
            }
        }
    }

    private fun getNextAiringContentMetadataDisposable(contentMetadata: ContentMetadata, nextContentMetadataUpdatePosition: Long): Disposable {
        // The filter updates this before the subscriber runs, so it holds the pdtData of the event
        // that passed the threshold.
        var lastPdtData = 0L
        return playerEvents.playbackProgressObservable
            .filter {
                lastPdtData = it.playheadData.pdtData
                // firstOrError takes the first qualifying event. If the progress stream ends
                // before one arrives, the error callback logs instead.
                it.playheadData.pdtData >= nextContentMetadataUpdatePosition
            }
            .firstOrError()
            .flatMap {
                // Requires a non-null fetcher. An exception thrown in this mapper is routed by
                // RxJava to the error callback.
                upNextContentMetadataFetcher!!.getNextContentMetadataList(contentMetadata)
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { nextAiringContentMetadataList ->
                    val nextAiringContentMetadata = nextAiringContentMetadataList.getMatchingAiringContentMetadata(contentMetadata, lastPdtData)

                    // A null match means the fetched list gave nothing usable. The current
                    // metadata is republished without its airing times.
                    if (nextAiringContentMetadata != null) {
                        nextContentMetadataPublisher.onNext(nextAiringContentMetadata)
                    } else {
                        // Remove start & end time extras before pushing it out, which will trigger fallback UX for metadata
                        val extras = contentMetadata.extras?.toMutableMap()
                        extras?.remove("AIRING_START_TIME_MS")
                        extras?.remove("AIRING_END_TIME_MS")

                        val nextAiringContentMetadataFallback = contentMetadata.copy(extras = extras)
                        nextContentMetadataPublisher.onNext(nextAiringContentMetadataFallback)
                    }
                },
                {
                    // Failures are only logged, so subscribers receive no emission for this
                    // program.
                    PLogger.d("Failed to fetch next airing content metadata for live playback. Reason: ${it.message}")
                }
            )
    }

    /**
     * Returns the airing to show next, or null to request fallback. The list's first entry must
     * carry the current airing id.
     */
    private fun List<ContentMetadata>.getMatchingAiringContentMetadata(contentMetadata: ContentMetadata, pdtData: Long): ContentMetadata? {
        if (this.isEmpty()) {
            PLogger.w(LOG_TAG, "Airing list is empty, trigger fallback UX.")
            return null
        }

        val airingId = contentMetadata.extras?.get("AIRING_ID")
        // A missing current end time becomes Long.MAX_VALUE. Then no candidate can end after it,
        // and the result is always null.
        val airingEndTimeMs = PlayerTimeUtilities.getRequestedProgramTime(contentMetadata, "AIRING_END_TIME_MS") ?: Long.MAX_VALUE

        // Only the first entry is checked against the current airing id.
        val nextAiringContentMetadata = this[0]
        val nextAiringId = nextAiringContentMetadata.extras?.get("AIRING_ID")

        val nextAiringEndTimeMs = PlayerTimeUtilities.getRequestedProgramTime(nextAiringContentMetadata, "AIRING_END_TIME_MS")

        // If Airing ID of the current program and the next program do not match, trigger fallback UX.
        if (airingId != nextAiringId) {
            PLogger.w(LOG_TAG, "Airing id's do not match, trigger fallback UX.")
            return null
        }

        // If the first airing ends after the current airing and has not ended yet, use it.
        if ( (nextAiringEndTimeMs != null) &&
            (nextAiringEndTimeMs > airingEndTimeMs) &&
            (pdtData < nextAiringEndTimeMs) ) {
            return nextAiringContentMetadata
        }

        // The playhead is projected forward by the query offset while still inside the current
        // airing. For example, pdtData 970_000 with end 1_000_000 and offset 30_000 gives
        // 1_000_000, the moment the current airing ends.
        val playerTrackWallClockNow = if (pdtData < airingEndTimeMs) {
            pdtData + nextProgramMetadataQueryOffsetMs
        } else {
            pdtData
        }

        // Searches for a different airing that ends after the current one and spans the projected
        // time.
        for (nextAvailableAiring in this) {
            val nextAvailableAiringId = nextAvailableAiring.extras?.get("AIRING_ID")

            // A missing start time becomes Long.MAX_VALUE, which fails the start check. A missing
            // end time is treated as open-ended.
            val nextAvailableAiringStartTimeMs = PlayerTimeUtilities.getRequestedProgramTime(nextAvailableAiring, "AIRING_START_TIME_MS") ?: Long.MAX_VALUE
            val nextAvailableAiringEndTimeMs = PlayerTimeUtilities.getRequestedProgramTime(nextAvailableAiring, "AIRING_END_TIME_MS") ?: Long.MAX_VALUE
            if ((airingId != nextAvailableAiringId) &&
                (nextAvailableAiringEndTimeMs > airingEndTimeMs) &&
                (nextAvailableAiringStartTimeMs <= playerTrackWallClockNow) &&
                (playerTrackWallClockNow < nextAvailableAiringEndTimeMs) ) {
                return nextAvailableAiring
            }
        }
        PLogger.w(LOG_TAG, "The match is not found in Airing list, trigger fallback UX.")
        return null
    }

    /**
     * Unlike the airing path, the fetched metadata is published as is, with no matching or
     * fallback.
     */
    private fun getNextContentMetadataDisposable(programId: String, nextContentMetadataUpdatePosition: Long): Disposable {
        return playerEvents.playbackProgressObservable
            .filter {
                it.playheadData.pdtData >= nextContentMetadataUpdatePosition
            }
            .firstOrError()
            .flatMap {
                // This path also requires a non-null fetcher.
                upNextContentMetadataFetcher!!.getNextContentMetadata(programId)
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { nextContentMetadata ->
                    nextContentMetadataPublisher.onNext(nextContentMetadata)
                },
                { error ->
                    PLogger.d("Failed to fetch next content metadata for live playback. Reason: ${error.message}")
                }
            )
    }

    /**
     * Listen for new playback progress, and detects if there's a program transition. The detection depends on the
     * next program's start time.
     *
     * @param nextContentMetadata the next program's content metadata.
     */
    override fun listenForNextProgramStart(nextContentMetadata: ContentMetadata) {
        // Unsubscribe previous disposable.
        nextProgramStartDisposable?.dispose()

        // A null start time leaves no transition listener, since the old one was just disposed.
        val programStartTime = PlayerTimeUtilities.getProgramStartTime(nextContentMetadata)
        programStartTime?.let { startPdt: Long ->
            nextProgramStartDisposable = playerEvents.playbackProgressObservable
                .filter {
                    it.playheadData.pdtData >= startPdt
                }
                .firstOrError()
                .subscribe(
                    {
                        // Fires at most once per call, because firstOrError completes after the
                        // first qualifying event.
                        programBoundaryTransitionPublisher.onNext(nextContentMetadata)
                    },
                    { error ->
                        PLogger.d(error.message)
                    }
                )
        }
    }

    /**
     * The subjects stay open, so the listen methods can be called again later.
     */
    override fun stopListeningForNextContentMetadataUpdate() {
        nextContentMetadataUpdatePositionDisposable?.dispose()
        nextProgramStartDisposable?.dispose()
    }

    /**
     * Releases the same two subscriptions as stopListeningForNextContentMetadataUpdate and does
     * not complete the subjects.
     */
    override fun release() {
        nextContentMetadataUpdatePositionDisposable?.dispose()
        nextProgramStartDisposable?.dispose()
    }

    companion object {
        /**
         * Passed only to the warning logs in getMatchingAiringContentMetadata. The debug logs are
         * written without it.
         */
        const val LOG_TAG = "EPGContentMetaDataUpdater"
    }
}
