/*
 * Declares one entry point for cast features by combining thirteen handler interfaces with three
 * lifecycle calls (setup, teardown and config replacement) and a lookup that returns the instance
 * registered in the Koin container.
 */
package com.veltavo.player.cast.interactor

import com.veltavo.player.cast.audio.CastAudioHandler
import com.veltavo.player.cast.button.CastButtonHandler
import com.veltavo.player.cast.captions.CastCaptionHandler
import com.veltavo.player.cast.channel.CastChannel
import com.veltavo.player.cast.command.CastCommandHandler
import com.veltavo.player.cast.data.CastConfig
import com.veltavo.player.cast.data.CastExtraCustomDataSetter
import com.veltavo.player.cast.data.CastMediaProvider
import com.veltavo.player.cast.di.Di
import com.veltavo.player.cast.dialog.CastDialogManager
import com.veltavo.player.cast.events.CastEventsObserver
import com.veltavo.player.cast.interrupt.CastLoadInterruptHandler
import com.veltavo.player.cast.skip.CastSkipHandler
import com.veltavo.player.cast.timeout.CastSessionTimeOutHandler
import com.veltavo.player.cast.upNext.CastUpNextHandler

interface CastInteractor :
    CastAudioHandler,
    CastCaptionHandler,
    CastButtonHandler,
    CastCommandHandler,
    CastDialogManager,
    CastEventsObserver,
    CastExtraCustomDataSetter,
    CastMediaProvider,
    CastLoadInterruptHandler,
    CastChannel,
    CastSkipHandler,
    CastUpNextHandler,
    CastSessionTimeOutHandler {

    /**
     * Takes the config that media loading works from; updateCastConfig can replace it later
     * without repeating any setup.
     */
    fun initialize(castConfig: CastConfig)

    fun release()

    fun updateCastConfig(castConfig: CastConfig)

    companion object {
        // Koin must be set up in Di before this is called, because a null Di.koin makes the !!
        // throw a NullPointerException instead of returning null.
        fun getInstance(): CastInteractor = Di.koin?.get<CastInteractor>()!!
    }
}
