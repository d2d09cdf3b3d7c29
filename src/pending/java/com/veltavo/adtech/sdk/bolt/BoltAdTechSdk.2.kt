package com.veltavo.adtech.sdk.bolt

import com.veltavo.adtech.sdk.bolt.pir.AdParamsSessionMetadata

import rz.StateFlow
import rz.mapNotNull

import tu.Observable

import vz.asObservable

/**
 * Null affiliate, enrichment, consent metadata or user leave the matching fields null instead of
 * failing. Enrichment feeds both clientEnrichment and positionInQueue, so a null enrichment clears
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
    clientEnrichment = enrichment?.let {
        // The enrichment's csid is carried over as companySourceID; other field names differ only
        // in casing.
        AdParamsSessionMetadata.Enrichment(
            activeABTestIDs = it.activeABTestIds,
            companySourceID = it.csid,
            frameworkTool = it.frameworkTool,
            iasOptmParams = it.iasOptmParams,
            pageAdSessionID = it.pageAdSessionId,
            pageType = it.pageType,
            prismTests = it.prismTests,
            segments = it.segments,
            spec = it.spec,
            tearsheet = it.tearsheet,
        )
    },
    limitAdTracking = limitAdTracking,
    iabUsPrivacy = consentManagementMetadata?.iabUSPrivacy,
    iabTcf4 = consentManagementMetadata?.iabTCF,
    adJourneyId = adJourneyId,
    adCampaignId = adCampaignId,
    mvpdId = user?.mvpdId,
    positionInQueue = enrichment?.videoQueuePosition,
)

/**
 * Configure a collector on a state of type SessionMetadata as an Observable,
 * and expose the observable
 */
fun StateFlow<BoltAdTechSdk.SessionMetadata?>.toAdParamsSessionStateObservable(): Observable<AdParamsSessionMetadata> =
    mapNotNull { it?.toAdParamsSessionMetadata() }.asObservable()
