package com.veltavo.player.cast.utils

/**
 * Whether each cast message kind has its own namespace or all share [CUSTOM_MESSAGE_NAMESPACE]; set
 * once by the cast sender's init.
 */
object CastNamespaceConfig {
    var isPerClassCastNamespaceEnabled: Boolean = false
        private set

    fun initialize(isPerClassCastNamespaceEnabled: Boolean) {
        this.isPerClassCastNamespaceEnabled = isPerClassCastNamespaceEnabled
    }
}
