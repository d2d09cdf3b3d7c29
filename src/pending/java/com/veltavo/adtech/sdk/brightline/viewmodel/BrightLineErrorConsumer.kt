/*
 * Routes an accepted value by kind. Kinds 0, 1, 2, 3 and 5 expect target to be a
 * BrightLineFunction and pass it with the value to a static invokeFunction helper. Kind 4 hands a
 * PreloadCallback to PreloadManager. Any other kind calls handleEvent on an EventStorage target.
 */
package com.veltavo.adtech.sdk.brightline.viewmodel

import app.events.EventStorage
import com.veltavo.player.castsender.RemotePlayerEventBus
import com.veltavo.player.errors.recovery.usecases.VideoStartFailureRecoveryUseCase
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.preload.PreloadCallback
import com.veltavo.player.preload.PreloadManager
import com.ralranex.player.overlay.beam.playercontrols.CoreControlsViewModel
import wv.r_2
import xu.g_2

class BrightLineErrorConsumer(
    val kind: Int,
    val target: Any?,
) : g_2 {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> BrightLineViewModel.invokeFunction(target as BrightLineFunction, value)
            1 -> RemotePlayerEventBus.invokeFunction(target as BrightLineFunction, value)
            2 -> VideoStartFailureRecoveryUseCase.invokeFunction(target as BrightLineFunction, value)
            3 -> ExoPlayerWrapper.invokeFunction(target as BrightLineFunction, value)
            4 -> PreloadManager.acceptResolveError(target as PreloadCallback, value)
            5 -> CoreControlsViewModel.invokeFunction(target as BrightLineFunction, value)
            else -> {
                val storage = target as EventStorage

                // This cast only checks the value's type: the value itself is never passed to
                // handleEvent, and a value of another type throws ClassCastException.
                value as r_2

                storage.handleEvent()
            }
        }
    }
}
