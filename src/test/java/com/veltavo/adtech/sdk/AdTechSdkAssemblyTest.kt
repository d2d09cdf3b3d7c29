/*
 * Checks which plugin and overlay creators the SDK assembly hands the player, both from
 * AdTechSdk.build with its flags and from createDefaultAdTechSdk with a feature config. Each test
 * turns the ordered creator lists into short labels with kinds and compares them with an expected
 * ordered list. The app's own creators throw as soon as create is called, so the tests pass only
 * while assembly lists creators without calling them.
 */
package com.veltavo.adtech.sdk

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayCreator
import com.veltavo.adtech.sdk.core.plugin.LinearAdTrackingPluginCreator
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import com.veltavo.adtech.sdk.defaultsdk.createDefaultAdTechSdk
import com.veltavo.adtech.sdk.pauseads.PauseAdsOverlayCreator
import com.veltavo.adtech.sdk.dynamicpromo.PromoEventBeaconingPluginCreator
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPluginCreator
import com.veltavo.adtech.sdk.videoview.VideoViewPluginCreator
import com.veltavo.adtech.sdk.viewability.ViewabilityPluginCreator
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCreator
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The plugins and overlays the assembly hands the player: the built-in ones first and in their
 * order, the app's own after them, and a feature turned off leaves its plugin out.
 */
@RunWith(RobolectricTestRunner::class)
class AdTechSdkAssemblyTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * No advertising id and limited ad tracking. Every test wraps this one session in its own
     * MutableStateFlow.
     */
    private val session = SessionMetadataState.Session(
        sessionId = "s", applicationSessionId = "a", advertisingId = null, limitAdTracking = true,
    )
    /**
     * Matched in kinds by equality, and an anonymous object's equals is identity, so only this
     * very instance is labelled "custom".
     */
    private val custom = object : PluginCreator {
        override fun create(playerId: PlayerId, playerEvents: EventConsumer, overlayEvents: OverlayEventConsumer): Plugin =
            error("not played")
    }
    /**
     * Like custom: only listed, never created, so error() fires only if assembly calls create.
     */
    private val customOverlay = object : PlayerOverlayCreator {
        override fun create(
            playerId: PlayerId,
            playerEvents: EventConsumer,
            overlayDispatcher: OverlayEventDispatcher,
            playerCallbacks: PlayerOverlayCallbacks,
            containerControlCallbacks: ContainerControlCallbacks,
            messageDispatcher: MessageDispatcher,
            stylingOverrides: StylingOverrides,
        ): PlayerOverlay = error("not shown")
    }

    /**
     * The `is` checks match built-in creators by type. Anything unknown falls through to its class
     * name, so an unexpected creator shows up by name in the failure message instead of being
     * dropped.
     */
    private fun kinds(creators: List<Any>) = creators.map {
        when (it) {
            is AdTechLegacyPluginCreator -> "compat"
            is LinearAdTrackingPluginCreator -> "linear-ad tracking"
            is VideoViewPluginCreator -> "video view"
            is PromoEventBeaconingPluginCreator -> "promo beaconing"
            is SSAIBeaconingPluginCreator -> "ssai beaconing"
            is ViewabilityPluginCreator -> "viewability"
            is ServerSideAdOverlayCreator -> "ad ui"
            is PauseAdsOverlayCreator -> "pause ads"
            // A value branch, tested with equals after the type branches. The custom objects
            // implement none of those types, so no earlier branch can catch them.
            custom -> "custom"
            customOverlay -> "custom overlay"
            else -> it.javaClass.name
        }
    }

    @Test
    fun builtInPluginsComeFirstInTheirOrderThenTheAppsOwn() {
        // Default flags, plus one app plugin and one app overlay added through the builder
        // lambdas.
        val sdk = AdTechSdk.build(app, DeviceType.AndroidTv, MutableStateFlow(session)) {
            addPlayerPlugin { custom }
            addPlayerOverlay { customOverlay }
        }

        // Five built-in plugins in a fixed order, with the app's plugin appended last.
        assertEquals(
            listOf("compat", "linear-ad tracking", "video view", "promo beaconing", "ssai beaconing", "custom"),
            kinds(sdk.playerPluginCreators),
        )
        // Overlays run the other way from plugins: the app's overlay comes ahead of the built-in
        // ad UI overlay.
        assertEquals(listOf("custom overlay", "ad ui"), kinds(sdk.playerOverlayCreators))
    }

    @Test
    fun featuresTurnedOffLeaveTheirPluginsOut() {
        val sdk = AdTechSdk.build(app, DeviceType.AndroidTv, MutableStateFlow(session)) {
            // Together these flags leave out video view, promo beaconing and SSAI beaconing. The
            // test checks only the combined result, not which flag removes which plugin.
            enablePromoBeaconing = false
            // the SSAI beacon module then beacons inside the compat plugin instead
            enableSSAIBeaconModule = true
            enableClientSideBeaconingForVod = false
            enableClientSideBeaconingForLive = false
            // With the ad UI disabled and no app overlay added, no overlay creator is left at all.
            disableAdUi()
        }

        assertEquals(listOf("compat", "linear-ad tracking"), kinds(sdk.playerPluginCreators))
        assertTrue(sdk.playerOverlayCreators.isEmpty())
    }

    @Test
    fun defaultSdkTakesItsPluginsFromTheAppsFeatureConfig() {
        // The two configs differ only in the SSAI rollout flag and in whether a
        // ServerSideAdOverlay feature is present.
        fun config(rollout: Boolean, adUi: Boolean) = object : DefaultAdTechSdkConfig {
            override val deviceType = DeviceType.AndroidTv
            override val userAgent = "test"
            override val productName = "test"
            override val productVersion = "1"
            override val features = object : DefaultAdTechSdkConfig.Features {
                override val nielsenDcrPluginMigrationRollout = DefaultAdTechSdkConfig.Features.NielsenDcrPluginMigrationRollout(false)
                override val kantarPluginMigrationRollout = DefaultAdTechSdkConfig.Features.KantarPluginMigrationRollout(false)
                // With the rollout on, the "ssai beaconing" plugin is left out of the list, as the
                // module assertion below shows.
                override val ssaiPluginRollout = DefaultAdTechSdkConfig.Features.SSAIBeaconPluginMigrationRollout(rollout)
                // A Viewability feature being present appends the "viewability" plugin, which the
                // build() test never gets.
                override val viewability = DefaultAdTechSdkConfig.Features.Viewability()
                // Null drops the "ad ui" overlay; pause ads still come first either way.
                override val serverSideAdOverlay =
                    if (adUi) DefaultAdTechSdkConfig.Features.ServerSideAdOverlay() else null
            }
        }

        // Rollout off with the ad UI on: the full plugin list and both overlays.
        val plugin = AdTechSdk.createDefaultAdTechSdk(config(rollout = false, adUi = true), MutableStateFlow(session), app)
        val module = AdTechSdk.createDefaultAdTechSdk(config(rollout = true, adUi = false), MutableStateFlow(session), app)

        assertEquals(
            listOf("compat", "linear-ad tracking", "video view", "promo beaconing", "ssai beaconing", "viewability"),
            kinds(plugin.playerPluginCreators),
        )
        // Pause ads are on unless the features turn them off.
        assertEquals(listOf("pause ads", "ad ui"), kinds(plugin.playerOverlayCreators))
        // Same list as above but without "ssai beaconing"; the rollout changes nothing else in the
        // plugin order.
        assertEquals(
            listOf("compat", "linear-ad tracking", "video view", "promo beaconing", "viewability"),
            kinds(module.playerPluginCreators),
        )
        assertEquals(listOf("pause ads"), kinds(module.playerOverlayCreators))
    }
}
