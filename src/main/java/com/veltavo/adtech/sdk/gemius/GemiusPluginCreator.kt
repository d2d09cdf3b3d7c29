package com.veltavo.adtech.sdk.gemius

import android.content.Context
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.gemius.GemiusConfig
import com.veltavo.adtech.gemius.GemiusInteractor
import com.veltavo.adtech.sdk.compat.AdTechCompatPlayerViewSizeProvider
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator
import com.veltavo.player.utils.SystemVolumeChangeObserver

/**
 * Builds one GemiusPlugin per player. The config, app context, API factory and view-size provider
 * are shared by every plugin it creates.
 */
internal class GemiusPluginCreator(
    val config: GemiusConfig,
    private val appContext: Context,
    private val apiFactory: ApiFactory,
    private val playerViewSizeProvider: AdTechCompatPlayerViewSizeProvider
) : PluginCreator {
    /**
     * Each call gets its own volume observer and interactor, so plugins for different players
     * share no playback state. The size provider follows this player's events, as the compat
     * plugin's does.
     */
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer
    ): Plugin = GemiusPlugin(
        playerEvents,
        SystemVolumeChangeObserver(appContext),
        playerViewSizeProvider.apply { listen(playerEvents) },
        GemiusInteractor(
            config,
            apiFactory
        )
    )
}
