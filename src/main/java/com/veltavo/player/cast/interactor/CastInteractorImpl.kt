/*
 * Builds the cast facade by handing each capability interface to its own handler object, so most
 * calls pass straight through to that handler. Only the lifecycle is written out here. initialize
 * sets up the handlers, starts the session timeout handler and the event coordinator, then stores
 * the config in the media loader. release stops the coordinator and wipes handler state. One media
 * loader serves both the extra custom data setter and the media provider interfaces, so a config
 * stored through it is seen by both.
 */
package com.veltavo.player.cast.interactor

import com.veltavo.player.cast.CastEventsCoordinator
import com.veltavo.player.cast.CastMediaLoader
import com.veltavo.player.cast.audio.CastAudioHandler
import com.veltavo.player.cast.audio.CastAudioHandlerImpl
import com.veltavo.player.cast.button.CastButtonHandler
import com.veltavo.player.cast.captions.CastCaptionHandler
import com.veltavo.player.cast.captions.CastCaptionHandlerImpl
import com.veltavo.player.cast.channel.CastChannel
import com.veltavo.player.cast.channel.CastReceiverCustomMessageHandler
import com.veltavo.player.cast.command.CastCommandHandler
import com.veltavo.player.cast.data.CastConfig
import com.veltavo.player.cast.data.CastExtraCustomDataSetter
import com.veltavo.player.cast.data.CastMediaProvider
import com.veltavo.player.cast.dialog.CastDialogManager
import com.veltavo.player.cast.events.CastEventsObserver
import com.veltavo.player.cast.interrupt.CastLoadInterruptHandler
import com.veltavo.player.cast.interrupt.CastLoadInterruptHandlerImpl
import com.veltavo.player.cast.skip.CastSkipHandler
import com.veltavo.player.cast.skip.CastSkipHandlerImpl
import com.veltavo.player.cast.timeout.CastSessionTimeOutHandler
import com.veltavo.player.cast.upNext.CastUpNextHandler

/**
 * Default implementation of CastInteractor
 */
internal class CastInteractorImpl(
    private val castEventsCoordinator: CastEventsCoordinator,
    private val castButtonHandler: CastButtonHandler,
    private val castCommandHandler: CastCommandHandler,
    private val castDialogManager: CastDialogManager,
    private val castAudioHandler: CastAudioHandlerImpl,
    private val castCaptionsHandler: CastCaptionHandlerImpl,
    private val castMediaLoader: CastMediaLoader,
    private val castReceiverCustomMessageHandler: CastReceiverCustomMessageHandler,
    private val castLoadInterruptHandler: CastLoadInterruptHandlerImpl,
    private val castSkipHandler: CastSkipHandlerImpl,
    private val castUpNextHandler: CastUpNextHandler,
    private val castSessionTimeOutHandler: CastSessionTimeOutHandler
) : CastInteractor,
    CastButtonHandler by castButtonHandler,
    CastCommandHandler by castCommandHandler,
    CastEventsObserver by castEventsCoordinator,
    CastDialogManager by castDialogManager,
    CastAudioHandler by castAudioHandler,
    CastCaptionHandler by castCaptionsHandler,
    CastExtraCustomDataSetter by castMediaLoader,
    CastMediaProvider by castMediaLoader,
    CastChannel by castReceiverCustomMessageHandler,
    CastLoadInterruptHandler by castLoadInterruptHandler,
    CastSkipHandler by castSkipHandler,
    CastUpNextHandler by castUpNextHandler,
    CastSessionTimeOutHandler by castSessionTimeOutHandler {

    /**
     * Sets up the handlers through the no-argument initialize below. The timeout handler is set up
     * separately because that override leaves it out. The coordinator then starts, and the config
     * is stored last.
     */
    override fun initialize(castConfig: CastConfig) {
        initialize()
        castSessionTimeOutHandler.initialize()
        castEventsCoordinator.start()
        castMediaLoader.setCastConfig(castConfig)
    }

    /**
     * Stops the event coordinator first, then resets every handler that initialize set up, the
     * timeout handler included. The config held by the media loader is not reset here.
     */
    override fun release() {
        castEventsCoordinator.stop()
        clear()
    }

    /**
     * Replaces the config only. No handler is set up again and the coordinator keeps its current
     * state.
     */
    override fun updateCastConfig(castConfig: CastConfig) {
        castMediaLoader.setCastConfig(castConfig)
    }

    /**
     * Because it is written out, this override takes precedence over any delegated member with the
     * same signature. A call on the interactor therefore reaches all five handlers rather than a
     * single delegate. It leaves out the session timeout handler, which initialize(castConfig)
     * sets up on its own.
     */
    override fun initialize() {
        castAudioHandler.initialize()
        castCaptionsHandler.initialize()
        castSkipHandler.initializeSkipHandler()
        castUpNextHandler.initializeUpNextHandler()
        castLoadInterruptHandler.initialize()
    }

    /**
     * Clears cast state
     */
    override fun clear() {
        // Like initialize, this explicit override replaces delegation, but it covers six handlers.
        // Including the timeout handler means release undoes both setup paths.
        castAudioHandler.clear()
        castCaptionsHandler.clear()
        castLoadInterruptHandler.clear()
        castSkipHandler.clear()
        castUpNextHandler.clear()
        castSessionTimeOutHandler.clear()
    }
}
