/*
 * Builds and manages a Media3 MediaSession around a given player. It limits which player commands
 * outside controllers may use and reports controller actions as MediaSessionEvent values. init
 * releases any earlier session, works out the allowed commands from the stream mode, the DVR flag
 * and the current video restriction, then creates the session over a ForwardingPlayer that serves
 * those commands and the mapped metadata. The availablePlayerCommands field is shared by that
 * ForwardingPlayer, onConnect and onAndroidAutoVideoRestrictionsChanged. A restriction change
 * therefore applies to new connections and is also pushed to controllers already connected.
 */
package com.veltavo.player.mediasession

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommands
import com.veltavo.player.automotive.AutomotiveVideoRestrictionProvider
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.MediaSessionEvent
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.isDVREnabled
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.SeekMediator
import com.veltavo.player.extension.isTelevision
import com.veltavo.player.mediasession.metadata.MediaSessionMetadataMapper
import com.veltavo.player.timeline.PlayerTimeConversionUtil
import com.veltavo.player.timeline.SeekRequestFactory
import com.veltavo.player.utils.log.PLogger

class MediaSessionWrapper(
    private val mediaSessionProvider: MediaSessionProvider,
    private val playerTimeConversionUtil: PlayerTimeConversionUtil,
    private val metadataMapper: MediaSessionMetadataMapper,
    private val eventPublisher: EventPublisher,
    private val playerConfig: PlayerConfig,
    private val automotiveVideoRestrictionProvider: AutomotiveVideoRestrictionProvider,
    private val seekRequestFactory: SeekRequestFactory,
    private val context: Context,
) : MediaSession.Callback {

    /**
     * Null until init creates a session, and null again after release;
     * onAndroidAutoVideoRestrictionsChanged and release treat null as nothing to do.
     */
    private var mediaSession: MediaSession? = null
    /**
     * Read on every controller query and connection; null only before the first successful init,
     * when the wrapped player's commands and the default connection handling are used instead.
     */
    private var availablePlayerCommands: Player.Commands? = null
    /**
     * Copied from the media item on each init and read only in the StreamMode.Channel branch.
     */
    private var isDVREnabled: Boolean = true

    /**
     * A restricted flag wins over every stream mode. Otherwise Vod and unlisted modes get the
     * default set, start-over modes get the live set, and Channel gets the live set with DVR or an
     * empty set without it, so a Channel stream with isDVREnabled false exposes no controls at
     * all.
     */
    private fun getAvailablePlayerCommands(
        streamInfo: StreamInfo,
        isAndroidTvVideoRestricted: Boolean
    ): Player.Commands {
        return if (isAndroidTvVideoRestricted) {
            getAvailablePlayerCommandsForRestrictedAndroidAutomotive()
        } else when (streamInfo.streamMode) {
            StreamMode.Vod -> {
                PlayerCommandsProvider.getDefaultCommands(context.isTelevision())
            }
            StreamMode.StartOverLive,
            StreamMode.StartOverOnNow -> {
                PlayerCommandsProvider.getLiveCommands()
            }
            StreamMode.Channel -> {
                if (isDVREnabled) {
                    PlayerCommandsProvider.getLiveCommands()
                } else {
                    PlayerCommandsProvider.getEmptyPlayerCommands()
                }
            }
            else -> PlayerCommandsProvider.getDefaultCommands(context.isTelevision())
        }
    }

    /**
     * An empty set leaves controllers no play, pause or seek command while video is restricted.
     */
    private fun getAvailablePlayerCommandsForRestrictedAndroidAutomotive(): Player.Commands {
        return PlayerCommandsProvider.getEmptyPlayerCommands()
    }

    fun init(
        player: Player,
        mediaItem: MediaItem,
        streamInfo: StreamInfo,
        seekMediator: SeekMediator?
    ) {
        // With session creation turned off, no session is made, any earlier session is kept, and
        // the command set is not refreshed.
        if (!playerConfig.allowMediaSessionCreation) {
            return
        }

        // Releasing first keeps this wrapper to at most one session when init is called again for
        // a new item.
        release()

        // Must be set before the commands are computed below, because the Channel branch reads
        // this field.
        isDVREnabled = mediaItem.isDVREnabled

        availablePlayerCommands = getAvailablePlayerCommands(
            streamInfo = streamInfo,
            isAndroidTvVideoRestricted = automotiveVideoRestrictionProvider.isVideoRestricted
        )

        // The wrapper itself is passed as the session callback, so onConnect and the other
        // overrides below govern this session's controllers.
        mediaSession = mediaSessionProvider.newSession(
                getForwardingPlayer(
                    player = player,
                    seekMediator = seekMediator,
                    mappedMediaMetadata = metadataMapper.mapFrom(mediaItem.metadata)
                ),
                this
            )

        // The observer captures this call's streamInfo, so later restriction changes recompute
        // commands for the stream given here.
        automotiveVideoRestrictionProvider.observeIsVideoRestricted { isAndroidTvVideoRestricted ->
            onAndroidAutoVideoRestrictionsChanged(streamInfo, isAndroidTvVideoRestricted)
        }
    }

    private fun getForwardingPlayer(
        player: Player,
        seekMediator: SeekMediator?,
        mappedMediaMetadata: MediaMetadata
    ): Player {
        // The session sees the app's command set and metadata instead of the wrapped player's, and
        // each control action is delegated first and then published as an event.
        return object : ForwardingPlayer(player) {

            override fun getAvailableCommands(): Player.Commands {
                PLogger.d("MediaSession getAvailableCommands")
                // Falls back to the wrapped player's commands only while no set has been computed.
                return availablePlayerCommands ?: super.getAvailableCommands()
            }

            override fun getMediaMetadata(): MediaMetadata {
                PLogger.d("MediaSession getMediaMetadata")
                // Metadata is mapped once in init and returned unchanged for the life of the
                // session.
                return mappedMediaMetadata
            }

            override fun pause() {
                super.pause()
                PLogger.d("MediaSession dispatchPause")
                eventPublisher.publishEvent(MediaSessionEvent.Pause())
            }

            override fun play() {
                super.play()
                PLogger.d("MediaSession dispatchPlay")
                eventPublisher.publishEvent(MediaSessionEvent.Play())
            }

            override fun seekBack() {
                super.seekBack()
                PLogger.d("MediaSession dispatchRewind")
                eventPublisher.publishEvent(MediaSessionEvent.Rewind())
            }

            override fun seekForward() {
                super.seekForward()
                PLogger.d("MediaSession dispatchFastForward")
                eventPublisher.publishEvent(MediaSessionEvent.FastForward())
            }

            override fun seekTo(positionMs: Long) {
                // positionMs is in stream time, and its offset from the current position is
                // applied to both clocks; for example, a current position of 10000 ms and a
                // positionMs of 25000 give a diff of 15000, so the content time moves 15000 ms
                // past its converted value.
                val contentTime = playerTimeConversionUtil.getPositionInContentTime(StreamTime(player.currentPosition))
                val streamTime = StreamTime(player.currentPosition)
                val diff = positionMs - player.currentPosition
                val newContentTime = contentTime + Duration(diff)
                val newStreamTime = streamTime + Duration(diff)
                // When a mediator asks to mediate, the seek is sent as a user-initiated request
                // from the current to the new stream time instead of moving the player directly.
                if (seekMediator?.shouldMediate() == true) {
                    seekMediator.sendSeekRequest(
                        seekRequestFactory.create(
                            streamTime,
                            newStreamTime,
                            SeekInitiator.USER
                        )
                    )
                } else {
                    super.seekTo(positionMs)
                }
                PLogger.d("MediaSession dispatchSeekTo positionMs in stream time: $positionMs, content time: $newContentTime")
                // The published event carries content time, not the stream-time positionMs the
                // controller sent.
                eventPublisher.publishEvent(MediaSessionEvent.Seek(newContentTime.timeMs))
            }

            override fun seekToNext() {
                super.seekToNext()
                PLogger.d("MediaSession dispatchSkipToNext")
                eventPublisher.publishEvent(MediaSessionEvent.SkipToNext())
            }

            /**
             * Item-level skips publish the same event as a plain next skip.
             */
            override fun seekToNextMediaItem() {
                super.seekToNextMediaItem()
                PLogger.d("MediaSession dispatchSkipToNextMediaItem")
                eventPublisher.publishEvent(MediaSessionEvent.SkipToNext())
            }

            override fun seekToPrevious() {
                super.seekToPrevious()
                PLogger.d("MediaSession dispatchSkipToPrevious")
                eventPublisher.publishEvent(MediaSessionEvent.SkipToPrevious())
            }

            /**
             * Item-level skips publish the same event as a plain previous skip.
             */
            override fun seekToPreviousMediaItem() {
                super.seekToPreviousMediaItem()
                PLogger.d("MediaSession dispatchSkipToPreviousMediaItem")
                eventPublisher.publishEvent(MediaSessionEvent.SkipToPrevious())
            }

            override fun stop() {
                super.stop()
                PLogger.d("MediaSession dispatchStop")
                eventPublisher.publishEvent(MediaSessionEvent.Stop())
            }
        }
    }

    /**
     * Recomputes the commands for the given stream and, if a session exists, pushes them with the
     * default session commands to each connected controller, so their controls update without
     * reconnecting.
     */
    fun onAndroidAutoVideoRestrictionsChanged(
        streamInfo: StreamInfo,
        isVideoRestricted: Boolean
    ) {
        availablePlayerCommands = getAvailablePlayerCommands(
            streamInfo = streamInfo,
            isAndroidTvVideoRestricted = isVideoRestricted
        )

        mediaSession?.let { mediaSession ->
            mediaSession.connectedControllers?.let { connectedControllers ->
                connectedControllers.forEach { connectedController ->
                    availablePlayerCommands?.let { playerCommands ->
                        mediaSession.apply {
                            setAvailableCommands(
                                connectedController,
                                getDefaultSessionCommands(mediaSession),
                                playerCommands
                            )
                        }
                    }
                }
            }
        }
    }

    private fun getDefaultSessionCommands(mediaSession: MediaSession): SessionCommands {
        // Every controller gets Media3's default session and library commands; only the player
        // commands vary.
        return MediaSession.ConnectionResult.DEFAULT_SESSION_AND_LIBRARY_COMMANDS
    }

    override fun onConnect(
        session: MediaSession,
        controller: MediaSession.ControllerInfo
    ): MediaSession.ConnectionResult {
        // Accepts the controller with the computed player commands, or defers to the default
        // connection handling before any commands exist.
        return availablePlayerCommands?.let { playerCommands ->
            MediaSession.ConnectionResult.accept(getDefaultSessionCommands(session), playerCommands)
        } ?: run {
            super.onConnect(session, controller)
        }
    }

    override fun onDisconnected(session: MediaSession, controller: MediaSession.ControllerInfo) {
        // Does nothing
    }

    override fun onMediaButtonEvent(
        session: MediaSession,
        controllerInfo: MediaSession.ControllerInfo,
        intent: Intent
    ): Boolean {
        // Only rewind and fast-forward key events are reported as handled
        val keyEvent = intent.extras?.getParcelable<KeyEvent>(Intent.EXTRA_KEY_EVENT)
        // Returning true tells the session these keys were handled; any other key, or an intent
        // with no key event, gives false so default handling runs.
        val isMediaKeyEvent = keyEvent?.let {
            it.keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||
                    it.keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
        } ?: false
        return isMediaKeyEvent
    }

    @Deprecated("")
    override fun onPlayerCommandRequest(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        playerCommand: Int
    ): Int {
        return 0
    }

    override fun onPlayerInteractionFinished(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        playerCommands: Player.Commands
    ) {
        // Does nothing
    }

    override fun onPostConnect(session: MediaSession, controller: MediaSession.ControllerInfo) {
        // Does nothing
    }

    fun release() {
        mediaSession?.apply {
            try {
                release()
            } catch (e: Exception) {
                // Failures while releasing the session are ignored
            }
        }
        // Cleared even when release throws, so a later init or release never touches the old
        // session.
        mediaSession = null
    }
}
