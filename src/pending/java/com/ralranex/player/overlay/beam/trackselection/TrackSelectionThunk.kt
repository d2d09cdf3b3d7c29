/*
 * Packs one of two fixed calls and its two arguments into a Function0, so the call runs only when
 * invoke is called.
 */
package com.ralranex.player.overlay.beam.trackselection

import com.veltavo.player.utils.ResourcesWrapper
import kotlin.jvm.internal.g0_2
import tv.milevex.videolib.PlayerSDKPlayerManager

// Deferred call whose target is chosen by kind
class TrackSelectionThunk(val kind: Int, val firstArg: Any, val secondArg: Any) : Function0<Any?> {
  /**
   * Kind 0 builds the overlay view; any other kind takes the player branch. A mismatched argument
   * type throws ClassCastException.
   */
  override fun invoke(): Any? = when (kind) {
    0 -> TrackSelectionOverlayCreator.createView(firstArg as TrackSelectionOverlayCreator, secondArg as ResourcesWrapper)
    else -> PlayerSDKPlayerManager.buildPlayerWithUiResult(firstArg as g0_2, secondArg as PlayerSDKPlayerManager)
  }
}
