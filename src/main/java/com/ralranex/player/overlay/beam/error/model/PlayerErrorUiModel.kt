package com.ralranex.player.overlay.beam.error.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The UI model holding the data required for the rendering of the appropriate error UI.
 */
data class PlayerErrorUiModel @JvmOverloads constructor(
    val errorCode: Int,
    val playbackSessionId: String,
    @StringRes val errorTitleResId: Int,
    @StringRes val errorMessageResId: Int? = null,
    @DrawableRes val playerSupportUrlResId: Int? = null,
    val showButton: ButtonState,
    val isCasting: Boolean = false,
    val isHandled: Boolean = false,
    val partnerId: String? = null,
    val supportSectionUiMode: SupportSectionUiMode = SupportSectionUiMode.SHOW_SESSION_ID,
)
