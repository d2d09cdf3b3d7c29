/*
 * Passes the up-next cancel and play requests straight to the cast interactor, keeping no state of
 * its own.
 */
package com.veltavo.player.castsender

import com.veltavo.player.cast.interactor.CastInteractor

internal class CastUpNextControls(
    private val castInteractor: CastInteractor,
) : UpNextControls {
    override fun cancelUpNextEpisode() {
        castInteractor.cancelUpNextEpisode()
    }

    override fun playUpNextEpisode() {
        castInteractor.playUpNextEpisode()
    }
}
