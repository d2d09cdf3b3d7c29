/*
 * Player UI input kinds: a touch release or a key press.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

sealed class PlayerUiEvents {
    data object TouchUp : PlayerUiEvents()
    data object KeyPress : PlayerUiEvents()
}
