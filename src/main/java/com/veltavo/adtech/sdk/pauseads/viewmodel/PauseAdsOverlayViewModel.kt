/*
 * Holds the pause-ad overlay's display state in three read-only state flows (bitmap, shoppable
 * data, announcement) and exposes a PlayerUIAdapter that writes them. Showing or hiding the ad
 * switches to mainDispatcher, updates the flows first and then asks playerOverlayCallbacks to
 * change the visibility of pauseAdOverlayId. Player controls are toggled through the same
 * callbacks under the fixed id "player_controls". The announcement flow is set without switching
 * dispatcher and is cleared only by hidePauseAd.
 */
package com.veltavo.adtech.sdk.pauseads.viewmodel

import android.graphics.Bitmap

import com.veltavo.adtech.sdk.pauseads.domain.interactor.PlayerUIAdapter
import com.veltavo.adtech.sdk.pauseads.domain.interactor.ShoppablePauseAdOverlayData
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.VisibilityChangeResult

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * mainDispatcher defaults to Dispatchers.Main and carries every state write and visibility request
 * except announcePauseAd.
 */
internal class PauseAdsOverlayViewModel(
    pauseAdOverlayId: String,
    playerOverlayCallbacks: PlayerOverlayCallbacks,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) {

    private val _pauseAdBitmap = MutableStateFlow<Bitmap?>(null)
    val pauseAdBitmap = _pauseAdBitmap.asStateFlow()

    private val _shoppableOverlayData = MutableStateFlow<ShoppablePauseAdOverlayData?>(null)
    val shoppableOverlayData = _shoppableOverlayData.asStateFlow()

    private val _pauseAdAnnouncementData = MutableStateFlow<PauseAdAnnouncement?>(null)
    val pauseAdAnnouncementData = _pauseAdAnnouncementData.asStateFlow()

    val pauseAdsPlayerUIAdapter: PlayerUIAdapter = object : PlayerUIAdapter {

        override suspend fun showPauseAd(
            bitmap: Bitmap,
            data: ShoppablePauseAdOverlayData?
        ): Boolean = withContext(mainDispatcher) {
            _pauseAdBitmap.value = bitmap
            _shoppableOverlayData.value = data
            // The flows are written before visibility is requested, so observers already hold the
            // bitmap when the overlay is asked to appear.
            playerOverlayCallbacks.requestVisibilityChange(pauseAdOverlayId, true)
        }.run {
            // Only VisibilityChangeResult.Allowed yields true; on any other result the bitmap and
            // data stay set even though false is returned.
            if (this is VisibilityChangeResult.Allowed) {
                Timber.d("Request to show PauseAds overlay was allowed.")
                true
            } else {
                Timber.d("Request to show PauseAds overlay was not allowed")
                false
            }
        }

        override suspend fun hidePauseAd(): Boolean {
            return withContext(mainDispatcher) {
                _pauseAdBitmap.value = null
                _shoppableOverlayData.value = null
                _pauseAdAnnouncementData.value = null
                playerOverlayCallbacks.requestVisibilityChange(pauseAdOverlayId, false)
            }.run {
                // The visibility result is only logged; hidePauseAd returns true whatever it was.
                Timber.d("Request to hide PauseAds was ${this::class.simpleName}")
                true
            }
        }

        override suspend fun hidePlayerControls() {
            withContext(mainDispatcher) {
                playerOverlayCallbacks.requestVisibilityChange("player_controls", false)
            }
        }

        override suspend fun showPlayerControls() {
            withContext(mainDispatcher) {
                playerOverlayCallbacks.requestVisibilityChange("player_controls", true)
            }
        }

        override suspend fun announcePauseAd(
            adDescription: String,
            data: ShoppablePauseAdOverlayData?
        ) {
            // Non-null data takes precedence even with a blank description, so data with a null
            // productPrice gives ShoppableOverlay with price "". With null data, a description of
            // "  " gives Generic.
            _pauseAdAnnouncementData.value = when {
                data != null -> PauseAdAnnouncement.ShoppableOverlay(
                    sponsor = adDescription,
                    productTitle = data.productTitle.orEmpty(),
                    productPrice = data.productPrice.orEmpty()
                )

                adDescription.isNotBlank() -> PauseAdAnnouncement.Sponsored(
                    sponsor = adDescription
                )

                else -> PauseAdAnnouncement.Generic
            }
        }
    }
}
