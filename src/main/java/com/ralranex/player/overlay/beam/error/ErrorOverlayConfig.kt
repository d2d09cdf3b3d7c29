/*
 * Holds error overlay settings with defaults: id, stacking order, policy, optional provider and
 * action handler overrides, and a stream of element configs.
 */
package com.ralranex.player.overlay.beam.error

import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.ralranex.player.overlay.beam.error.elementconfig.ErrorOverlayElementConfig
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayActionHandler
import com.ralranex.player.overlay.beam.error.ui.PlayerErrorOverlayUiElementProvider
import io.reactivex.rxjava3.core.Observable

/**
 * By default the element config stream emits one default ErrorOverlayElementConfig and completes;
 * ErrorOverlay reads the id, order, policy and handler from this config.
 */
data class ErrorOverlayConfig(
    val id: String = "player_errors",
    val zOrderIndex: UInt = 20u,
    val policy: OverlayPolicy = ErrorOverlayPolicy(),
    @Deprecated("")
    val uiElementProvider: PlayerErrorOverlayUiElementProvider? = null,
    @Deprecated("")
    val actionHandler: ErrorOverlayActionHandler? = null,
    val elementConfigObservable: Observable<ErrorOverlayElementConfig> = Observable.just(ErrorOverlayElementConfig())
)
