/*
 * Declares what an error overlay host must do: take an ErrorOverlayViewModel, apply a
 * PlayerErrorUiModel, and subscribe to the overlay's button clicks.
 */
package com.ralranex.player.overlay.beam.error.ui

import com.ralranex.player.overlay.beam.error.model.PlayerErrorUiModel

interface ErrorOverlayActionHandler {
    fun setupErrorOverlayViewModel(errorOverlayViewModel: ErrorOverlayViewModel)

    fun configureWithUiModel(uiModel: PlayerErrorUiModel)

    fun subscribeClickCastErrorButton()

    /**
     * partnerId defaults to null, so callers may pass only errorCode.
     */
    fun subscribeClickGoBackButton(errorCode: Int, partnerId: String? = null)

    fun subscribeClickGoSettingsButton()

    fun subscribeClickRetryButton()
}
