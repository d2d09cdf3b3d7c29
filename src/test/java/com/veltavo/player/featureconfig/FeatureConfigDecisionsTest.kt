/*
 * Checks how feature config entries become decisions read from the global FeatureConfigProvider.
 * Each test builds a FeatureConfigResolver from a list of entries and a device model, installs it
 * as the provider's resolver, and reads typed decisions from it. One test also queries a resolver
 * directly. The provider holds this resolver globally, so the @After step installs an empty one to
 * stop entries carrying into other tests.
 */
package com.veltavo.player.featureconfig

import com.veltavo.player.common.models.ABRType
import com.veltavo.player.common.models.StreamMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FeatureConfigDecisionsTest {

    /**
     * Replaces the provider's resolver. Every decision read after this call comes from these
     * entries and this model.
     */
    private fun use(deviceModel: String, vararg configs: FeatureConfig) =
        FeatureConfigProvider.setConfigResolver(FeatureConfigResolver(configs.toList(), deviceModel))

    @After
    fun noConfigs() = use("any")

    @Test
    fun aDeviceModelRuleDecidesWhetherAnEntryApplies() {
        val onlyOnAftmm = FeatureConfig(
            "player_enable_media_melon", "true",
            DeviceModelsRule(listOf("AFTMM"), DeviceModelListType.INCLUSIVE)
        )
        // INCLUSIVE applies the entry only when the device model is in the list.
        use("AFTMM", onlyOnAftmm)
        assertTrue(FeatureConfigProvider.mediaMelonPluginEnabled)
        use("AFTKA", onlyOnAftmm)
        assertFalse(FeatureConfigProvider.mediaMelonPluginEnabled)

        val exceptOnAftmm = onlyOnAftmm.copy(deviceModelsRule = DeviceModelsRule(listOf("AFTMM"), DeviceModelListType.EXCLUSIVE))
        // EXCLUSIVE applies it on every model except those listed. The lowercase model counts as
        // unlisted, so matching is case-sensitive and the entry applies.
        use("AFTMM", exceptOnAftmm)
        assertFalse(FeatureConfigProvider.mediaMelonPluginEnabled)
        use("aftmm", exceptOnAftmm)
        assertTrue(FeatureConfigProvider.mediaMelonPluginEnabled)
    }

    @Test
    fun badValuesFallBackToTheDefaults() {
        // "TRUE" is accepted whatever its case. A value with a leading space is rejected, so the
        // default false is returned.
        val resolver = FeatureConfigResolver(listOf(FeatureConfig("a", "TRUE"), FeatureConfig("b", " true")), "m")
        assertTrue(resolver.getBooleanFeatureConfig("a", false))
        assertFalse(resolver.getBooleanFeatureConfig("b", false))

        // Malformed JSON leaves the retry button enabled, which is the default.
        use("m", FeatureConfig("player_disable_retry_button_on_error_view", "{not json"))
        assertFalse(FeatureConfigProvider.isRetryButtonOnErrorViewDisabled(StreamMode.Channel))
    }

    @Test
    fun retryButtonAndAbrFollowTheStreamMode() {
        // The mode list entry is trimmed and compared ignoring case, so " LIVE " matches Channel.
        // The ABR entry "live" also covers StartOverLive.
        use(
            "m",
            FeatureConfig("player_disable_retry_button_on_error_view", """{"stream_modes":[" LIVE "]}"""),
            FeatureConfig("player_config_abr", """[{"stream_mode":"live","abr_type":"HYBRID"}]"""),
        )
        assertTrue(FeatureConfigProvider.isRetryButtonOnErrorViewDisabled(StreamMode.Channel))
        assertFalse(FeatureConfigProvider.isRetryButtonOnErrorViewDisabled(StreamMode.Vod))

        assertEquals(ABRType.HYBRID, FeatureConfigProvider.getABRConfig(StreamMode.StartOverLive).abrType)
        // Vod has no entry, so the default config applies, with mode "VOD" and BANDWIDTH.
        val vod = FeatureConfigProvider.getABRConfig(StreamMode.Vod)
        assertEquals("VOD" to ABRType.BANDWIDTH, vod.streamMode to vod.abrType)
    }

    @Test
    fun anExcludedErrorCodeNeverTriggersAGeneralReload() {
        use(
            "m",
            FeatureConfig(
                "player_config_resiliency",
                """{"engine":{"recovery_general_reload":{"enabled":true,"excluded_error_codes":[20005]}}}"""
            )
        )
        // A code listed in excluded_error_codes is refused even while the recovery is enabled.
        assertTrue(FeatureConfigProvider.isGeneralReloadRecoveryEnabled(20007))
        assertFalse(FeatureConfigProvider.isGeneralReloadRecoveryEnabled(20005))

        // With no entry at all, general reload is off for any code.
        use("m")
        assertFalse(FeatureConfigProvider.isGeneralReloadRecoveryEnabled(20007))
    }
}
