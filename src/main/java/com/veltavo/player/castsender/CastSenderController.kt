/*
 * Adapts the shared CastInteractor to the RemotePlayer contract. init points
 * CastSenderOptionsProvider at the configured receiver, initializes the cast framework, then
 * builds the event bus, track controls and up-next controls around one interactor instance.
 * Playback calls such as load, play, seek and skip forward to that interactor; load also keeps the
 * metadata and sends a starting-position entry, so reload can resend the same content. Local-only
 * features such as preload, picture-in-picture, headless mode, resize and skip start/stop do
 * nothing. The lateinit members are assigned only in init, so the events, controls and
 * interactor-backed calls need init to run first.
 */
package com.veltavo.player.castsender

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.player.cast.CastEventConsumer
import com.veltavo.player.cast.CastInitializer
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.cast.data.CastConfig
import com.veltavo.player.cast.data.CastContentMetadata
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.cast.utils.CastLoadInterruptResult
import com.veltavo.player.cast.utils.CastNamespaceConfig
import com.veltavo.player.cast.utils.log.CLogger
import com.veltavo.player.common.core.LoadInterruptResult
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.VideoResizeMode
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.preload.PreloadLevel
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.tracks.TrackControls
import com.veltavo.player.utils.isNotNull
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Single

/**
 * CastSenderController is a [RemotePlayer] implementation.
 * It provides a set of methods to support Cast Sender experience.
 *
 * init() method should be called before play.
 */
class CastSenderController(private val castConfig: CastConfig, context: Context) : RemotePlayer {
    /**
     * Kept as the application context, so the controller does not hold on to a caller's activity
     * context.
     */
    private val applicationContext: Context = context.applicationContext

    /**
     * Latest preferences from updatePlayerUserPreferencesData; null until they are set, and passed
     * as they stand to the mapper on every load and reload.
     */
    private var playerUserPreferencesData: PlayerUserPreferencesData? = null

    /**
     * Metadata from the last load; reload resends it and does nothing while it is still null.
     */
    private var contentMetadata: ContentMetadata? = null

    private lateinit var castInteractor: CastInteractor
    private lateinit var remotePlayerEvents: RemotePlayerEventBus
    private lateinit var castTrackControls: CastTrackControls
    private lateinit var castUpNextControls: CastUpNextControls
    /**
     * Backs both events and overlayEvents, so normal and overlay consumers are handed the same
     * bus.
     */
    private lateinit var stubPlayerEventBus: StubPlayerEventBus

    override val events: EventConsumer
        get() {
        return stubPlayerEventBus
    }

    override val castEvents: CastEventConsumer
        get() {
        return remotePlayerEvents
    }

    override val overlayEvents: OverlayEventConsumer
        get() {
        return stubPlayerEventBus
    }

    override val trackControls: TrackControls
        get() {
        return castTrackControls
    }

    fun getUpNextControls(): UpNextControls {
        return castUpNextControls
    }

    override fun preload(contentMetadata: ContentMetadata, preloadLevel: PreloadLevel) = Unit

    override fun init(
        isPerClassCastNamespaceEnabled: Boolean
    ) {
        // Set before the framework init call, so CastSenderOptionsProvider already has the
        // receiver id if CastOptions are requested during that call.
        CastSenderOptionsProvider.receiverId = castConfig.receiverId
        CastInitializer.CastSenderControllerInit.init(applicationContext)
        // castInteractor.initialize below needs the lateinit members that this call assigns.
        attachCastInteractorInstance()
        CastNamespaceConfig.initialize(isPerClassCastNamespaceEnabled)
        castInteractor.initialize(castConfig)
    }

    override fun destroy() {
        // Only the event bus and track controls are released; the interactor comes from
        // getInstance and is not torn down here.
        remotePlayerEvents.destroy()
        castTrackControls.destroy()
    }

    override fun setPictureInPictureModeEnabled(isPipOn: Boolean) = Unit

    override fun setHeadlessModeEnabled(
        enabled: Boolean,
        permittedOverlayIds: List<String>
    ) = Unit

    override fun updatePlayerUserPreferencesData(
        playerUserPreferencesData: PlayerUserPreferencesData
    ) {
        this.playerUserPreferencesData = playerUserPreferencesData
    }

    override fun load(
        contentMetadata: ContentMetadata,
        autoPlay: Boolean
    ) {
        CLogger.d("CastSenderController $this : load contentMetadata: $contentMetadata")

        this.contentMetadata = contentMetadata
        remotePlayerEvents.updateContentMetadata(contentMetadata)
        // Queues the starting position as extra custom data before the load request. For example,
        // a VOD start at 90000 ms is sent as mainStartingPosition = 90 seconds, and a live start
        // is sent as "LIVE_EDGE".
        addExtraCustomData(getMainStartingPosition(contentMetadata))

        castInteractor.load(
            contentMetadataMapper(contentMetadata, playerUserPreferencesData)
        )
    }

    override fun setVideoResizeMode(mode: VideoResizeMode) = Unit

    override fun play() {
        castInteractor.playCast()
    }

    override fun pause() {
        castInteractor.pauseCast()
    }

    override fun stop() {
        castInteractor.stopCast()
    }

    override fun reload() {
        // Re-maps with the current preferences, so preferences changed since the last load take
        // effect on reload.
        contentMetadata?.let {
            castInteractor.load(contentMetadataMapper(it, playerUserPreferencesData))
        }
    }

    override fun skip(
        skipDurationMs: Long,
        seekInitiator: SeekInitiator
    ) {
        // Seeks relative to the position the receiver last reported through the event bus. For
        // example, a last position of 30000 ms and a skip of 10000 ms seeks to 40000 ms, and a
        // negative duration seeks back. seekInitiator is not used.
        castInteractor.seekCastTo(
            remotePlayerEvents.lastReportedPositionMs +
                skipDurationMs
        )
    }

    override fun skipStart(
        skipDurationMs: Long,
        seekInitiator: SeekInitiator
    ) = Unit

    override fun skipStart(
        skipDurationMs: Long,
        initialStartPositionMs: com.veltavo.player.common.core.ContentTime,
        seekInitiator: SeekInitiator
    ) = Unit

    override fun skipStop(cancelled: Boolean) = Unit

    override fun seek(
        position: PlaybackPosition,
        seekInitiator: SeekInitiator
    ) {
        // Only absolute content positions reach the receiver; every other position type is
        // ignored.
        when (position) {
            is PlaybackPosition.ContentPlaybackPosition ->
                castInteractor.seekCastTo(position.positionMs.timeMs)
            else -> return
        }
    }

    override val isCasting: Boolean
        get() = castInteractor.isCasting()

    fun addExtraCustomData(extraCustomData: Map<String, Any>) {
        castInteractor.addExtraCustomData(extraCustomData)
    }

    fun setupCastButton(button: MediaRouteButton) {
        castInteractor.setupCastButtonView(button)
    }

    fun updateCastConfig(castConfig: CastConfig) {
        castInteractor.updateCastConfig(castConfig)
    }

    fun setInactivityRedirectCallback(callback: () -> Unit) {
        // Wraps the caller's callback so that the interactor calls it when the session times out.
        castInteractor.timeOutSessionCallback {
            callback.invoke()
        }
    }

    private fun attachCastInteractorInstance() {
        // getInstance supplies the interactor, and each helper built below wraps that same
        // instance; the track controls also take the event bus, so the bus is created first.
        castInteractor = CastInteractor.getInstance()
        remotePlayerEvents = RemotePlayerEventBus(castInteractor)
        castTrackControls = CastTrackControls(castInteractor, remotePlayerEvents)
        castUpNextControls = CastUpNextControls(castInteractor)
        stubPlayerEventBus = StubPlayerEventBus()
    }

    fun setLoadInterruptCallback(
        callback: (ContentMetadata) -> Single<LoadInterruptResult>
    ) {
        // Converts the cast-side data back to ContentMetadata for the client callback.
        // CONTINUE_LOADING maps to the cast CONTINUE_LOADING, and any other result maps to
        // CANCEL_LOADING.
        castInteractor.castLoadInterruptCallback { castLoadInterruptData: CastContentMetadata ->
            // Maps the client's LoadInterruptResult to the cast one
            callback.invoke(castDataToContentMetaDataMapper.invoke(castLoadInterruptData)).map { result: LoadInterruptResult ->
                if (result == LoadInterruptResult.CONTINUE_LOADING) {
                    CastLoadInterruptResult.CONTINUE_LOADING
                } else {
                    CastLoadInterruptResult.CANCEL_LOADING
                }
            }
        }
    }

    /**
     * Gives a one-entry map under KEY_MAIN_STARTING_POSITION, or an empty map when there is no
     * starting position, so load always has a map to add.
     */
    private fun getMainStartingPosition(contentMetaData: ContentMetadata?): Map<String, Any> =
        getStartingPosition(contentMetaData)
            .takeIf { it.isNotNull() }
            ?.let { mapOf(KEY_MAIN_STARTING_POSITION to it) }
            ?: emptyMap()

    /**
     * Truncates toward zero, so 1999 ms becomes 1 second.
     */
    private fun getPositionInSeconds(positionMs: Long): Long =
        TimeUnit.MILLISECONDS.toSeconds(positionMs)

    /**
     * Position in seconds for VOD content, otherwise a "LIVE_EDGE" or "START_OVER" marker.
     */
    private fun getStartingPosition(contentMetaData: ContentMetadata?): Any? {
        if (contentMetaData == null) return null
        // Without an initial position, no starting-position entry is sent at all.
        val initialPlaybackPosition = contentMetaData.initialPlaybackPosition ?: return null
        return when (initialPlaybackPosition) {
            is PlaybackPosition.ContentPlaybackPosition ->
                if (contentMetaData.initialStreamMode == StreamMode.Vod) {
                    getPositionInSeconds(initialPlaybackPosition.positionMs.timeMs)
                } else {
                    "LIVE_EDGE"
                }
            is PlaybackPosition.MainContentRelativePlaybackPosition ->
                if (contentMetaData.initialStreamMode == StreamMode.Vod) {
                    getPositionInSeconds(initialPlaybackPosition.positionMs.timeMs)
                } else {
                    "LIVE_EDGE"
                }
            is PlaybackPosition.LiveEdgePosition,
            is PlaybackPosition.LiveStreamPositionUtc -> "LIVE_EDGE"
            is PlaybackPosition.StreamStartPosition,
            is PlaybackPosition.ContentStartPosition -> "START_OVER"
            else -> null
        }
    }

    private fun logReInitWarning() {
        CLogger.w(
            "",
            "OHNOES - It looks like you have already initialised some other Cast Sender Controller.\nThis is not really allowed although I think you may just get away with it.\nFor more details please see here https://docs.example/cast-sender-controller"
        )
    }

    private companion object {
        @Deprecated("Deprecated")
        const val KEY_MAIN_STARTING_POSITION = "mainStartingPosition"
    }
}
