/*
 * Closed set of publish outcomes, so a Kotlin when over a result needs no else branch.
 */
package com.veltavo.player.ui.common.overlay.events

sealed class PublishOverlayEventResult {

    object Published : PublishOverlayEventResult()

    object PublishFailed : PublishOverlayEventResult()
}
