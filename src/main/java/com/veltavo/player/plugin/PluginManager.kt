/*
 * Turns plugin creators into the player's plugin list and routes seek requests to the timeline
 * manager and any legacy ad-tech plugin. Construction registers the manager as a lifecycle
 * observer and subscribes to seek requests, whose subscription is kept in compositeDisposable.
 * initialise then builds the plugins, giving the legacy ad-tech creator extra callbacks and
 * keeping its plugin for seek forwarding.
 */
package com.veltavo.player.plugin

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator
import com.veltavo.player.config.PlayerInternalConfigManager
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.SeekMediator
import com.veltavo.player.instrumentation.InstrumentedComponent
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCompatibility
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCreator
import com.veltavo.player.legacy.adtech.DefaultAdTechLegacyPluginCallbacks
import com.veltavo.player.legacy.adtech.TimelineUpdateEventGenerator
import com.veltavo.player.timelinemanager.TimelineManagerController
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PluginManager(
    override val playerId: PlayerId,
    private val playerEvents: EventConsumer,
    private val overlayEvents: OverlayEventConsumer,
    private val timelineManagerController: TimelineManagerController,
    eventPublisher: EventPublisher,
    lifecycleObserversManager: LifecycleObserversManager,
    seekMediator: SeekMediator,
    exoPlayerWrapper: ExoPlayerWrapper,
    timelineUpdateEventGenerator: TimelineUpdateEventGenerator
) : PlayerLifecycleObserver,
    InstrumentedComponent {

    companion object {
        private const val LOG_TAG = "PluginManager"
    }

    /**
     * Built once per manager and passed only to legacy ad-tech creators, never to ordinary plugin
     * creators.
     */
    private val legacyAdTechPluginCallbacks = DefaultAdTechLegacyPluginCallbacks(
        eventPublisher,
        exoPlayerWrapper,
        timelineUpdateEventGenerator
    )

    /**
     * Empty until initialise runs; each call replaces the whole list.
     */
    private var plugins: List<Plugin> = emptyList()
    /**
     * Set only when initialise meets an AdTechLegacyPluginCreator; with two such creators, the
     * later one's plugin is kept.
     */
    private var legacyAdTechPlugin: AdTechLegacyPluginCompatibility? = null

    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        lifecycleObserversManager.addObserver(this)

        // The subscription starts at construction, so seeks that arrive before initialise reach
        // only the timeline manager.
        val subscription = seekMediator
            .seekRequestObservable
            .subscribe { seekRequest ->
                handleSeekRequest(seekRequest)
            }
        // Tie the seek subscription to this component's disposables
        subscription.addTo(compositeDisposable)
    }

    /**
     * The mode flag is cleared first so that it ends true only when this list has a legacy ad-tech
     * creator; an empty list leaves no plugins and the flag false.
     */
    fun initialise(pluginCreators: List<PluginCreator>) {

        // Reset the legacy adtech plugin mode to false
        PlayerInternalConfigManager.isLegacyAdtechPluginModeEnabled = false

        // Parent flow for plugin creation; each ordinary creator's flow names it as a dependency.
        instrumentationMonitor?.startFlow(
            LOG_TAG,
            "plugins.create",
            listOf("core.init")
        )

        plugins = pluginCreators.map { creator ->
            when (creator) {
                is AdTechLegacyPluginCreator -> {
                    // Set before the legacy plugin is created, so create already sees the legacy
                    // mode as on.
                    PlayerInternalConfigManager.isLegacyAdtechPluginModeEnabled = true
                    return@map creator
                        .create(
                            playerId,
                            playerEvents,
                            overlayEvents,
                            legacyAdTechPluginCallbacks
                        )
                        .also {
                            legacyAdTechPlugin = it
                        }
                }
                else -> {
                    // Only ordinary creators get their own flow, keyed by creator name and
                    // completed right after create returns.
                    instrumentationMonitor?.startFlow(
                        LOG_TAG,
                        creator.name,
                        listOf("plugins.create")
                    )
                    return@map creator
                        .create(playerId, playerEvents, overlayEvents).also {
                            instrumentationMonitor?.completeFlow(creator.name)
                        }
                }
            }
        }

        instrumentationMonitor?.completeFlow("plugins.create")
    }

    private fun handleSeekRequest(seekRequest: SeekRequest) {
        // Mediation is skipped until the timeline manager is ready, while the legacy plugin still
        // gets every request.
        if (timelineManagerController.isInitialized) {
            timelineManagerController.mediateSeek(seekRequest)
        }
        legacyAdTechPlugin?.onSeekRequest(seekRequest)
    }
}
