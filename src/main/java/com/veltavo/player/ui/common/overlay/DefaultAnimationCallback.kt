/*
 * Holds the last callback passed to register; later registrations replace earlier ones.
 */
package com.veltavo.player.ui.common.overlay

class DefaultAnimationCallback : OverlayTransition.AnimationCallback {
    override var listener: (() -> Unit)? = null
        private set
    override fun register(callback: () -> Unit) {
        listener = callback
    }
}
