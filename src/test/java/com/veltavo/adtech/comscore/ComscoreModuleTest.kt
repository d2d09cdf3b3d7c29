package com.veltavo.adtech.comscore

import com.veltavo.adtech.CoordinatorHarness
import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.comscore.bootstrap.ComscoreUserTrackingUseCase
import com.veltavo.adtech.comscore.module.ComscoreAdapter
import com.veltavo.adtech.comscore.module.ComscoreModule
import com.veltavo.adtech.comscore.module.ComscoreOutputEvent
import com.veltavo.adtech.comscore.domain.models.ComscoreAdMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.Vod
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.consentingSession
import com.veltavo.adtech.core.services.PlayerViewSizeProvider
import com.veltavo.adtech.startFor
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The module is joined here with an adapter that only records, and the tests read the module's output events, which
// the SDK adapter turns one by one into tag calls (the tag's native core has a stand-in, tv.milevex.host.ComscoreTag).
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ComscoreModuleTest {

    private val config = ComscoreMetadata(
        appVersion = "7.3.0", clientNumber = null, country = null, enableValidationMode = false,
        deviceType = DeviceType.AndroidTv, playerName = "tv-player", projectId = null, publisherId = "pub-1",
        publisherName = "publisher", site = null, subSite = null, vSite = null, stationCodeMap = null, stationConfig = null
    )

    private fun harness(metadata: ComscoreMetadata = config) = CoordinatorHarness(listOf(AdModule.AdModuleFactory { api ->
        ComscoreModule(metadata, api, object : ComscoreAdapter { override fun release() = Unit }, ComscoreUserTrackingUseCase(),
            object : PlayerViewSizeProvider { override val playerViewSize = Dims(1920, 1080) })
    }))

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    private fun CoordinatorHarness.names() = outputs.map { it.toString().substringBefore("(") }

    @Test
    fun vodStreamStartsTheTagThenReportsContentAndAdWithTheirMetadata() {
        val h = harness()
        h.startFor(consentingSession)
        h.play(0, 12000)

        assertEquals(listOf("Start Analytics", "createPlaybackSession", "setMetadata", "notifyPlay", "notifyEnd", "setMetadata", "notifyPlay"), h.names())
        val content = h.outputs.filterIsInstance<ComscoreOutputEvent.CreatePlaybackSession>().single().contentMetadata
        assertEquals(listOf("video-1", 22000L, ComscoreContentMetadata.MediaType.SHORT_FORM_ON_DEMAND, ComscoreContentMetadata.DeliveryMode.ON_DEMAND,
            "publisher", "*null", mapOf("cs_ucfr" to "1", "name" to "tv-player"), Dims(1920, 1080)),
            with(content) { listOf(uniqueId, length, mediaType, deliveryMode, dictionaryClassificationC3, dictionaryClassificationC4, customLabels, videoDimensions) })
        val ad = h.outputs.filterIsInstance<ComscoreOutputEvent.NotifyMediaChanged.SetAdMetadata>().single().adMetadata
        assertEquals(listOf(8000L, ComscoreAdMetadata.MediaType.ON_DEMAND_MID_ROLL, null, null), with(ad) { listOf(length, mediaType, uniqueId, siteId) })
    }

    @Test
    fun withoutTrackingConsentOnlyTheTagIsReleased() {
        val unknownAdTracking = harness()
        unknownAdTracking.startFor(consentingSession.copy(limitAdTracking = null))
        val disabled = harness()
        disabled.startFor(consentingSession, Vod.response().copy(disabledCapabilities = setOf(Capability.COMSCORE)))
        for (h in listOf(unknownAdTracking, disabled)) {
            h.play(0, 12000)
            assertEquals(listOf(ComscoreOutputEvent.ReleaseStreamingAnalytics), h.outputs)
        }
    }

    @Test
    fun italyReportsAuditelLabelsAndAdsWithoutCopyCodeAsMinusOne() {
        val h = harness(config.copy(country = ComscoreCountry.ITALY, site = "site-1"))
        h.startFor(consentingSession)
        h.play(0, 12000)

        val content = h.outputs.filterIsInstance<ComscoreOutputEvent.CreatePlaybackSession>().single().contentMetadata
        assertEquals(listOf("vod", "Discovery VOD", "video-1", mapOf("oce_bpf" to "Dplus app AndroidTV", "oce_odt" to "vod", "oce_ctl" to "*null",
            "ns_st_tdt" to "*null", "ns_st_ttm" to "*null", "name" to "tv-player")),
            with(content) { listOf(dictionaryClassificationC3, dictionaryClassificationC6, programId, customLabels) })
        val ad = h.outputs.filterIsInstance<ComscoreOutputEvent.NotifyMediaChanged.SetAdMetadata>().single().adMetadata
        assertEquals(listOf("-1", "site-1"), listOf(ad.uniqueId, ad.siteId))
    }
}
