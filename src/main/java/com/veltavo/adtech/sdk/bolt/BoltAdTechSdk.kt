/*
 * Defines the Bolt ad-tech SDK contract and its factory, plus mappers from Bolt session metadata
 * to AdParamsSessionMetadata. build first creates a base AdTechSdk from the config's device type
 * and user agent. It then wraps that SDK in BoltAdTechSdkImpl, together with the same session
 * StateFlow, the config and the SSAI provider info. Calls to
 * getSerializedBoltPlaybackRequestAdParameters are forwarded to whatever
 * boltPlaybackRequestAdParametersProvider an implementation supplies. The nested SessionMetadata
 * interfaces default every added field to null, so implementers override only the values they
 * have, and the mappers carry those nulls through unchanged.
 */
package com.veltavo.adtech.sdk.bolt

import android.content.Context
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.build
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.ralranex.gmss.DynamicAdFetcher
import kotlinx.coroutines.flow.StateFlow
import com.veltavo.adtech.sdk.bolt.pir.AdParamsSessionMetadata
import io.reactivex.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.asObservable

interface BoltAdTechSdk : AdTechSdk, BoltPlaybackRequestAdParametersProvider {

    /**
     * Target of the default getSerializedBoltPlaybackRequestAdParameters below, so an
     * implementation satisfies the inherited provider interface just by supplying this property.
     */
    val boltPlaybackRequestAdParametersProvider: BoltPlaybackRequestAdParametersProvider

    /**
     * All three arguments pass through unchanged, so any handling of null inputs happens in the
     * provider, not here.
     */
    override fun getSerializedBoltPlaybackRequestAdParameters(
        pageAdSessionId: String?,
        metadata: ContentMetadata?,
        capabilities: Capabilities?
    ): Single<String> = boltPlaybackRequestAdParametersProvider.getSerializedBoltPlaybackRequestAdParameters(
        pageAdSessionId,
        metadata,
        capabilities
    )

    /**
     * Every added property has a null default, so an existing AdTechSdk.SessionMetadata
     * implementation can adopt this interface without overriding anything.
     */
    interface SessionMetadata : AdTechSdk.SessionMetadata {
        val affiliate: Affiliate? get() = null
        val enrichment: Enrichment? get() = null

        interface Affiliate {
            val url: String? get() = null
            val sourceId: String? get() = null
            val category: String? get() = null
        }

        interface Enrichment {
            val frameworkTool: String? get() = null
            val pageType: String? get() = null
            val csid: String? get() = null
            val segments: String? get() = null
            val activeABTestIds: String? get() = null
            val spec: String? get() = null
            /**
             * The only non-string enrichment field; the mapper moves it to the top level of
             * AdParamsSessionMetadata rather than into its Enrichment.
             */
            val videoQueuePosition: Int? get() = null
            val iasOptmParams: String? get() = null
            val tearsheet: String? get() = null
            val prismTests: String? get() = null
            val pageAdSessionId: String? get() = null
        }
    }

    companion object {
        /**
         * The sessionStateFlow is shared: the base SDK receives it, and BoltAdTechSdkImpl wraps it
         * again for the ad-parameters provider. fetcher, adRequestListener and instrumentation go
         * only to the base SDK, while info goes only to the Bolt wrapper.
         */
        fun build(
            config: BoltAdTechSdkConfig,
            appContext: Context,
            sessionStateFlow: StateFlow<SessionMetadata>,
            fetcher: DynamicAdFetcher? = null,
            adRequestListener: CoroutineScope? = null,
            instrumentation: DefaultAdTechSdkConfig.Features.AdtechInstrumentation? = null,
            info: DefaultAdTechSdkConfig.Features.AdtechSSAIProviderInfo? = null,
            build: AdTechSdkBuilder.() -> Unit = {}
        ): BoltAdTechSdk {

            val sdk = AdTechSdk.build(
                appContext,
                config.deviceType,
                sessionStateFlow,
                fetcher,
                adRequestListener,
                instrumentation
            ) {
                // The config's user agent is applied before the caller's own builder settings.
                userAgent = config.userAgent
                // Because the caller's block runs last, it can replace the userAgent set above or
                // any other builder value.
                build.invoke(this)
            }

            // The returned object delegates AdTechSdk calls to sdk and creates its ad-parameters
            // provider lazily on first access.
            return BoltAdTechSdkImpl(
                sdk = sdk,
                sessionStateFlow = sessionStateFlow,
                config = config,
                info = info
            )
        }
    }
}

/**
 * Null affiliate, enrichment, consent metadata or user leave the matching fields null instead of
 * failing. Enrichment feeds both enrichment and videoQueuePosition, so a null enrichment clears
 * both.
 */
fun BoltAdTechSdk.SessionMetadata.toAdParamsSessionMetadata(): AdParamsSessionMetadata = AdParamsSessionMetadata(
    advertisingId = advertisingId,
    affiliate = affiliate?.let {
        AdParamsSessionMetadata.Affiliate(
            category = it.category,
            sourceId = it.sourceId,
            url = it.url,
        )
    },
    enrichment = enrichment?.let {
        AdParamsSessionMetadata.Enrichment(
            activeABTestIds = it.activeABTestIds,
            csid = it.csid,
            frameworkTool = it.frameworkTool,
            iasOptmParams = it.iasOptmParams,
            pageAdSessionId = it.pageAdSessionId,
            pageType = it.pageType,
            prismTests = it.prismTests,
            segments = it.segments,
            spec = it.spec,
            tearsheet = it.tearsheet,
        )
    },
    limitAdTracking = limitAdTracking,
    iabUSPrivacy = consentManagementMetadata?.iabUSPrivacy,
    iabTCF = consentManagementMetadata?.iabTCF,
    adJourneyId = adJourneyId,
    adCampaignId = adCampaignId,
    mvpdId = user?.mvpdId,
    videoQueuePosition = enrichment?.videoQueuePosition,
)

/**
 * Configure a collector on a state of type SessionMetadata as an Observable,
 * and expose the observable
 */
fun StateFlow<BoltAdTechSdk.SessionMetadata?>.toAdParamsSessionStateObservable(): Observable<AdParamsSessionMetadata> =
    mapNotNull { it?.toAdParamsSessionMetadata() }.asObservable()
