package com.veltavo.player.ui.core.instrumentation

/**
 * Names of the instrumentation flows of the player.
 */
@Suppress("UndocumentedPublicClass", "UndocumentedPublicProperty")
object InstrumentationFlowNames {
    /**
     * These are compile-time constants, so callers keep the old value until they are recompiled.
     */
    const val PLAYER_BUILD: String = "player.build"

    const val PLAYER_BUILD_UI: String = "player.build.ui"

    const val OVERLAYS_CREATE: String = "overlays.create"
}
