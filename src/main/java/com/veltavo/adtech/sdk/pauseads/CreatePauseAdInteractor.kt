package com.veltavo.adtech.sdk.pauseads

import android.content.Context
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.sdk.pauseads.beacons.PauseAdsBeaconEmitterImpl
import com.veltavo.adtech.sdk.pauseads.creatives.PauseAdCreativeRepositoryImpl
import com.veltavo.adtech.sdk.pauseads.domain.interactor.DispatchPauseAdBeaconUseCase
import com.veltavo.adtech.sdk.pauseads.domain.interactor.DispatchPauseAdSlotBeaconUseCase
import com.veltavo.adtech.sdk.pauseads.domain.interactor.DynamicPauseAdProvider
import com.veltavo.adtech.sdk.pauseads.domain.interactor.HidePauseAdUseCase
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PauseAdProvider
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PauseAdsInteractor
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PlayerUIAdapter
import com.veltavo.adtech.sdk.pauseads.domain.interactor.ShowPauseAdUseCase
import com.veltavo.adtech.sdk.pauseads.domain.interactor.StaticPauseAdProvider
import com.veltavo.adtech.sdk.pauseads.dynamic.DynamicPauseAdsRepositoryImpl
import com.veltavo.adtech.sdk.pauseads.eventstreams.PauseAdsEventStreamsAdapterImpl

/**
 * Default delay in milliseconds before the idle timer triggers Pause Ad display.
 */
internal const val DEFAULT_PAUSE_AD_IDLE_DELAY_MS: Long = 3000L

/**
 * Default debounce delay in milliseconds, used when no positive debounce delay is given.
 */
internal const val DEFAULT_DEBOUNCE_DELAY_MS: Long = 500L

/**
 * Factory for constructing a [PauseAdsInteractor].
 *
 * @param playerUIAdapter Adapter for controlling overlay UI visibility
 * @param appContext Application context for accessing resources
 * @param apiFactory Factory used by the beacon emitter
 * @param pauseAdIdleDelay Idle delay in ms; [DEFAULT_PAUSE_AD_IDLE_DELAY_MS] is used when it is not positive
 * @param debounceDelay Debounce delay in ms; [DEFAULT_DEBOUNCE_DELAY_MS] is used when it is not positive
 * @param mode Static or dynamic pause ad mode
 * @param pauseAdInteractDependencies Optional fetcher, event stream callbacks and telemetry logger
 * @param isShoppableOverlayEnabled Whether the shoppable overlay is enabled for dynamic pause ads
 * @return Configured [PauseAdsInteractor] ready to manage pause ad lifecycle
 */
internal fun createPauseAdInteractor(
    playerUIAdapter: PlayerUIAdapter,
    appContext: Context,
    apiFactory: ApiFactory,
    pauseAdIdleDelay: Long,
    debounceDelay: Long,
    mode: com.veltavo.adtech.sdk.pauseads.PauseAdMode,
    pauseAdInteractDependencies: PauseAdInteractDependencies,
    isShoppableOverlayEnabled: Boolean = false,
): PauseAdsInteractor {
    // The fetcher held by DynamicMode is not read here. The dynamic repository is built from
    // pauseAdInteractDependencies.dynamicAdFetcher, so a null fetcher there gives
    // DynamicPauseAdProvider a null repository.
    val provider: PauseAdProvider =
        when (mode) {
            is com.veltavo.adtech.sdk.pauseads.PauseAdMode.StaticMode -> StaticPauseAdProvider()
            is com.veltavo.adtech.sdk.pauseads.PauseAdMode.DynamicMode ->
                DynamicPauseAdProvider(
                    pauseAdInteractDependencies.dynamicAdFetcher?.let {
                        // The shoppable flag only reaches the dynamic repository, so static mode
                        // ignores it.
                        DynamicPauseAdsRepositoryImpl(it, isShoppableOverlayEnabled)
                    },
                )
        }
    val creativeRepository = PauseAdCreativeRepositoryImpl(appContext)
    val beaconEmitter = PauseAdsBeaconEmitterImpl(apiFactory)
    val eventStreamsAdapter =
        PauseAdsEventStreamsAdapterImpl(pauseAdInteractDependencies.eventStreamsCallbacks)
    // One logger instance, possibly null, is shared by the show use case, both dispatch use cases
    // and the interactor.
    val telemetryLogger = pauseAdInteractDependencies.pauseAdsTelemetryLogger

    // Delays that are zero or negative fall back to the defaults. For example, 0 gives 3000 ms
    // idle and 500 ms debounce, while 1200 stays 1200. Only the idle delay is wrapped in
    // Playback.Duration.
    val showPauseAdUseCase =
        ShowPauseAdUseCase(
            provider,
            playerUIAdapter,
            creativeRepository,
            pauseAdIdleDelay = if (pauseAdIdleDelay <= 0) Playback.Duration(DEFAULT_PAUSE_AD_IDLE_DELAY_MS) else Playback.Duration(pauseAdIdleDelay),
            debounceDelay = if (debounceDelay <= 0) DEFAULT_DEBOUNCE_DELAY_MS else debounceDelay,
            telemetryLogger = telemetryLogger,
        )

    val hidePauseAdUseCase = HidePauseAdUseCase(playerUIAdapter)
    // Both dispatch use cases share the same beacon emitter and event streams adapter.
    val dispatchPauseAdBeaconUseCase =
        DispatchPauseAdBeaconUseCase(beaconEmitter, eventStreamsAdapter, telemetryLogger)
    val dispatchPauseAdSlotBeaconUseCase =
        DispatchPauseAdSlotBeaconUseCase(beaconEmitter, eventStreamsAdapter, telemetryLogger)

    // The same playerUIAdapter reaches the interactor and the show and hide use cases.
    return PauseAdsInteractor(
        playerUIAdapter,
        showPauseAdUseCase,
        hidePauseAdUseCase,
        dispatchPauseAdBeaconUseCase,
        dispatchPauseAdSlotBeaconUseCase,
        telemetryLogger,
    )
}
