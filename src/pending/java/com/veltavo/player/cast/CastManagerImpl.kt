/*
 * Bridges the player to a cast session: each item from MediaItemResolver is pushed into
 * playerMediaItemSubject, and after the event observer reports a playback start those items are
 * filtered and, when the receiver is idle and not already on that content, loaded through
 * CastInteractor. Cast events keep currentCastPlaybackState and loadingContentId current, and
 * position events keep lastReportedPositionMs, so the load guards and getCastingPositionMs read
 * fresh state. None of this is wired until initializeCast runs; every subscription it creates is
 * added to compositeDisposable, which releaseCastManager acts on. The remaining methods forward to
 * the interactor or the event observer.
 */
package com.veltavo.player.cast

import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.player.cast.data.CastConfig
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.core.PlaybackType
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.playbackinfo.MediaItemResolver
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import tv.a_2

/**
 * Interface members not overridden here go to castEventObserver through delegation; the observe
 * methods below forward to that same object explicitly.
 */
internal class CastManagerImpl(
    private val castInteractor: CastInteractor,
    private val castEventObserver: CastEventObserver,
    private val mediaItemResolver: MediaItemResolver,
) : CastManager, CastEventObserver by castEventObserver {

    /**
     * Holds every subscription made in initializeCast so they share one lifetime.
     */
    private val compositeDisposable = CompositeDisposable()
    private val playerMediaItemSubject: a_2<MediaItem> = a_2.create()
    /**
     * Written only by the position subscription in initializeCast, so it stays 0 until the first
     * position event arrives.
     */
    private var lastReportedPositionMs: Long = 0L
    /**
     * Latest event from observeCastEvents; it is null until the first event, and null passes the
     * load guard's state checks.
     */
    private var currentCastPlaybackState: CastEvent? = null
    /**
     * Content id of the load in flight: set on CastPlaybackLoading and cleared on
     * CastPlaybackPlaying, while any other event leaves it unchanged.
     */
    private var loadingContentId: String? = null
    private var preferredTextLanguage: String? = null
    /**
     * Sampled as each resolved item arrives and read by the playback-start filter.
     */
    private var wasCastingWhenPreviousItemPlayed = false

    private fun loadMediaItem(playerMediaItem: MediaItem) {
        // Nothing is sent when no session is active, or when the receiver already reports this
        // item's id as its content.
        if (!castInteractor.isCasting() ||
            castInteractor.getMediaContentId() == playerMediaItem.metadata.id
        ) return
        // A null preference is sent as an empty string, so the map always carries the key.
        castInteractor.addExtraCustomData(
            mapOf(PREFERRED_TEXT_LANGUAGE to (getPreferredTextLanguage() ?: ""))
        )
        // The item is mapped first, and the result is handed to the interactor's load.
        playerMediaItemMapper(playerMediaItem).let(castInteractor::load)
    }

    override fun bringCastDialogsToFront(activity: FragmentActivity) {
        castInteractor.bringDialogsToFront(activity)
    }

    override fun getAudioLanguages(): Observable<List<CastTrack>> =
        castInteractor.getObserveAvailableAudioTracks()

    override fun getCaptionLanguages(): Observable<List<CastTrack>> =
        castInteractor.getObserveAvailableCaptionTracks()

    override fun getCastingPositionMs(): Long =
        lastReportedPositionMs

    override fun getPreferredTextLanguage() =
        preferredTextLanguage

    override fun getSelectedAudioLanguage(): Observable<CastTrack> =
        castInteractor.getObserveCurrentAudioTrack()

    override fun getSelectedCaptionLanguage(): Observable<CastTrack> =
        castInteractor.getObserveSelectedCaptionTrack()

    override fun initialize() {
        castEventObserver.initialize()
    }

    override fun initializeCast(castConfig: CastConfig) {
        // For each resolved item, this records whether casting was active, pushes the item, and
        // initialises the interactor again with the same config.
        mediaItemResolver.getResolvedMediaItemObservable()
            .subscribe { playerMediaItem ->
                wasCastingWhenPreviousItemPlayed = isCasting()
                PLogger.d("initializeCast wasCastingWhenPreviousItemPlayed: $wasCastingWhenPreviousItemPlayed")
                playerMediaItemSubject.onNext(playerMediaItem)
                castInteractor.initialize(castConfig)
            }.addTo(compositeDisposable)

        // Each playback start switches to playerMediaItemSubject, which drops the item stream of
        // the previous start.
        castEventObserver.observePlaybackStart()
            .switchMap {
                playerMediaItemSubject
            }
            .filter { playerMediaItem ->
                val playbackType = playerMediaItem.metadata.playbackType
                // With the flag false every playback type passes, so an item in a session that did
                // not carry over is never filtered; the four excluded types matter only when it is
                // true.
                PLogger.d("playbackType for ${playerMediaItem.metadata.id} is $playbackType wasCastingWhenPreviousItemPlayed: $wasCastingWhenPreviousItemPlayed")
                // While a cast session carried over, continuous-play and end-card items are not loaded
                !wasCastingWhenPreviousItemPlayed ||
                    (
                        (
                            playerMediaItem.metadata.playbackType != PlaybackType.CONTINUOUS &&
                                playerMediaItem.metadata.playbackType != PlaybackType.END_CARD
                            ) &&
                            playerMediaItem.metadata.playbackType != PlaybackType.CONFIRMED_END_CARD &&
                            playerMediaItem.metadata.playbackType != PlaybackType.CONFIRMED_CONTINUOUS
                        )
            }
            .subscribe {
                // Skips the load while the receiver is loading or buffering, or when a load for
                // this same id is pending; loadMediaItem then applies its own session and
                // content-id checks.
                if (currentCastPlaybackState !is CastEvent.CastPlaybackLoading &&
                    currentCastPlaybackState !is CastEvent.CastPlaybackBuffering &&
                    loadingContentId != it.metadata.id
                ) {
                    PLogger.d("Loading media ${it.metadata.id}, state: $currentCastPlaybackState")
                    loadMediaItem(it)
                }
            }.addTo(compositeDisposable)

        castEventObserver.observePlaybackPosition()
            .subscribe {
                lastReportedPositionMs = it.positionMs
            }.addTo(compositeDisposable)

        castInteractor.observeCastEvents()
            .subscribe { castPlaybackState ->
                currentCastPlaybackState = castPlaybackState
                when (castPlaybackState) {
                    is CastEvent.CastPlaybackLoading -> loadingContentId = castPlaybackState.contentId
                    is CastEvent.CastPlaybackPlaying -> loadingContentId = null
                    else -> {}
                }
            }.addTo(compositeDisposable)

        // Runs after all the subscriptions above are made; initialize() calls the same method
        // without setting them up.
        castEventObserver.initialize()
    }

    override fun isCastPlaying(): Boolean =
        castInteractor.isCastPlaying()

    override fun isCasting() = castInteractor.isCasting()

    override fun observeBufferStart(): Observable<CastEventObserver.CastData> =
        castEventObserver.observeBufferStart()

    override fun observeBufferStop(): Observable<CastEventObserver.CastData> =
        castEventObserver.observeBufferStop()

    override fun observeCastDeviceName(): Observable<CastEventObserver.CastData.DeviceName> =
        castEventObserver.observeCastDeviceName()

    override fun observeCastStarted(): Observable<CastEventObserver.CastData> =
        castEventObserver.observeCastStarted()

    override fun observeCastTerminated(): Observable<CastEventObserver.CastData> =
        castEventObserver.observeCastTerminated()

    override fun observeIsCasting(): Observable<Boolean> =
        castEventObserver.observeIsCasting()

    override fun observePauseEvent(): Observable<CastEventObserver.CastData> =
        castEventObserver.observePauseEvent()

    override fun observePlayEvent(): Observable<CastEventObserver.CastData> =
        castEventObserver.observePlayEvent()

    override fun observePlaybackComplete(): Observable<CastEventObserver.CastData> =
        castEventObserver.observePlaybackComplete()

    override fun observePlaybackLoading(): Observable<CastEventObserver.CastData> =
        castEventObserver.observePlaybackLoading()

    override fun observePlaybackPosition(): Observable<CastEventObserver.CastData.Position> =
        castEventObserver.observePlaybackPosition()

    override fun observePlaybackStart(): Observable<CastEventObserver.CastData> =
        castEventObserver.observePlaybackStart()

    override fun pauseCast() =
        castInteractor.pauseCast()

    override fun playCast() =
        castInteractor.playCast()

    override fun releaseCastEventObserver() =
        castEventObserver.releaseCastEventObserver()

    /**
     * Releases the observer first, then acts on compositeDisposable, which holds every
     * subscription from initializeCast.
     */
    override fun releaseCastManager() {
        castEventObserver.releaseCastEventObserver()
        compositeDisposable.e()
    }

    override fun seekCastTo(positionMs: Long) =
        castInteractor.seekCastTo(positionMs)

    override fun setCastAudioLanguage(
        languageCode: String,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>,
    ) = castInteractor.setAudioTrack(languageCode, role, additionalProperties)

    override fun setCastCaptionLanguage(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>,
    ) = castInteractor.setCaptionTrack(languageCode, role, additionalProperties)

    /**
     * Only stored here; loadMediaItem reads it when the next load is sent.
     */
    override fun setPreferredTextLanguage(preferredTextLanguage: String?) {
        this.preferredTextLanguage = preferredTextLanguage
    }

    override fun setupCastButton(customCastButton: MediaRouteButton) {
        castInteractor.setupCastButtonView(customCastButton)
    }

    override fun stopCast() =
        castInteractor.stopCast()

    companion object {
        // Key under which the preferred text language goes into the interactor's extra custom
        // data.
        const val PREFERRED_TEXT_LANGUAGE = "preferredTextLanguage"
    }
}
