/*
 * Holds the settings for the player controls overlay: its ids, its z-order, its overlay policy,
 * its skip and auto-hide durations, its feature switches, the back-button callback, and the
 * streams that feed content tabs and element settings. Every switch defaults to off. The overlay
 * policy and the element-config stream are derived from earlier parameters when they are not
 * given.
 */
package com.ralranex.player.overlay.beam.playercontrols

import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.ralranex.player.overlay.beam.playercontrols.elementconfig.PlayerElementConfig
import com.ralranex.player.overlays.beam.contentdiscovery.common.ContentTab
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Only backButtonClickListener lacks a default, so every caller must pass it. Defaults are
 * evaluated in order, so policy follows the given isTelevision, and elementConfigObservable emits
 * the given elementConfig once. A later copy(isTelevision = true) keeps the old policy, because
 * copy defaults to the current property values.
 */
data class PlayerControlsOverlayConfig(
    val isTelevision: Boolean = false,
    val id: String = "player_controls",
    val trackSelectionOverlayId: String = "track_selection",
    val zOrderIndex: UInt = 2u,
    val policy: OverlayPolicy = PlayerControlsOverlayPolicy(isTelevision),
    val skipForwardDurationMs: Long = 10_000L,
    val skipBackwardDurationMs: Long = 10_000L,
    val autoHideInPlayStateTimeoutMs: Long = 6_000L,
    val autoHideInPauseStateTimeoutMs: Long = 6_000L,
    val autoHideInAccessibilityPlayStateTimeout: Long = 10_000L,
    val autoHideInAccessibilityPauseStateTimeout: Long = 10_000L,
    val speedConfig: SpeedConfig = SpeedConfig(),
    val isTimeLineMarkerDataAvailable: Boolean = false,
    val isTimelineToggleEnabled: Boolean = false,
    val isMoreToWatchButtonEnabled: Boolean = false,
    val isProblemReportButtonEnabled: Boolean = false,
    @Deprecated("")
    val isMuteUnMuteButtonEnabled: Boolean = false,
    @Deprecated("")
    val isFullScreenToggleButtonEnabled: Boolean = false,
    val playerControlsVisibleOnVideoStart: Boolean = false,
    val isVisibleOnStart: Boolean = false,
    val isLiveBadgeEnabled: Boolean = false,
    val isReplayBadgeEnabled: Boolean = false,
    val backButtonClickListener: () -> Unit,
    val nextContentMetadataQueryOffsetMs: Long = 120_000L,
    val discoverableContentTabsObservable: Observable<List<ContentTab>> =
        Single.just(emptyList<ContentTab>()).toObservable(),
    @Deprecated("")
    val elementConfig: PlayerElementConfig = PlayerElementConfig(),
    val elementConfigObservable: Observable<PlayerElementConfig> = Observable.just(elementConfig),
)
