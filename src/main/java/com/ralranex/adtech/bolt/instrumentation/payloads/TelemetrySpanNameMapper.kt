/*
 * Lookup tables translate telemetry span and event names, and span subdomains, into forensics
 * schema enums. A key absent from a table maps to null, which toForensicsPayload and
 * getValidFlowItems treat as not to be reported. Several names collapse into one value: the
 * Nielsen DCR playbackSession, channelDelineation, buildConfiguration and initializationError
 * names all become NIELSEN_DCR_INITIALIZATION, so those flows differ only by message and times. A
 * fresh mapper is built for each payload and holds no state beyond its fixed map.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Name
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Subdomain

internal class TelemetrySpanNameMapper {
    /**
     * Keys are full dotted names matched exactly and case sensitively;
     * "com.ralranex.adtech.core.timelineUpdated" maps to TIMELINE_UPDATE, the name whose events
     * getValidFlowItems splits by ad break chunk.
     */
    private val spanNameMap = mapOf(
        "com.ralranex.adtech.core.playbackSession" to AdForensicsV1Name.ADSDK_INITIALIZATION,
        "com.ralranex.adtech.core.sessionMetadata" to AdForensicsV1Name.SESSION_METADATA,
        "com.ralranex.adtech.core.playbackInfoResponded" to AdForensicsV1Name.PLAYBACK_INFO_RESPONSE,
        "com.ralranex.adtech.core.timelineUpdated" to AdForensicsV1Name.TIMELINE_UPDATE,
        "com.ralranex.adtech.core.firstFrameRendered" to AdForensicsV1Name.FIRST_FRAME_RENDER,
        "com.ralranex.adtech.core.activeRangeChanged" to AdForensicsV1Name.ACTIVE_RANGE_CHANGE,
        "com.ralranex.adtech.nielsendcr.playbackSession" to AdForensicsV1Name.NIELSEN_DCR_INITIALIZATION,
        "com.ralranex.adtech.nielsendcr.channelDelineation" to AdForensicsV1Name.NIELSEN_DCR_INITIALIZATION,
        "com.ralranex.adtech.nielsendcr.buildConfiguration" to AdForensicsV1Name.NIELSEN_DCR_INITIALIZATION,
        "com.ralranex.adtech.nielsendcr.initializationError" to AdForensicsV1Name.NIELSEN_DCR_INITIALIZATION,
        "com.ralranex.adtech.nielsendcr.trackingConsent" to AdForensicsV1Name.NIELSEN_DCR_TRACKING_CONSENT,
        "com.ralranex.adtech.kantar.playbackSession" to AdForensicsV1Name.KANTAR_INITIALIZATION,
        "com.ralranex.adtech.kantar.channelDelineation" to AdForensicsV1Name.KANTAR_INITIALIZATION,
        "com.ralranex.adtech.kantar.trackingConsent" to AdForensicsV1Name.KANTAR_TRACKING_CONSENT,
        "com.ralranex.adtech.kantar.buildConfiguration" to AdForensicsV1Name.KANTAR_INITIALIZATION,
        "com.ralranex.adtech.kantar.initializationError" to AdForensicsV1Name.KANTAR_INITIALIZATION,
        "com.ralranex.adtech.pir.playbackInfoRequestAdParameters" to AdForensicsV1Name.PLAYBACK_INFO_REQUEST_ADVERTISING_INFO,
        "com.ralranex.adtech.comscore.playbackSession" to AdForensicsV1Name.COMSCORE_INITIALIZATION,
        "com.ralranex.adtech.comscore.trackingConsent" to AdForensicsV1Name.COMSCORE_TRACKING_CONSENT,
        "com.ralranex.adtech.brightline.brightlineSlowLoad" to AdForensicsV1Name.BRIGHTLINE_SDK_SLOW_LOAD,
    )

    /**
     * A null name finds no entry, so spans and events without a name are dropped.
     */
    internal fun map(spanName: String?) = spanNameMap[spanName]
}

/**
 * Maps a span's subdomain to the forensics subdomain; subdomains the schema has no value for map
 * to null, and callers drop those spans. Ad parameter requests (pir) belong to the core session setup.
 */
internal class TelemetrySpanSubdomainMapper {
    private val subdomainMap = mapOf(
        "core" to AdForensicsV1Subdomain.CORE,
        "pir" to AdForensicsV1Subdomain.CORE,
        "nielsendcr" to AdForensicsV1Subdomain.NIELSEN_DCR,
        "kantar" to AdForensicsV1Subdomain.KANTAR,
        "comscore" to AdForensicsV1Subdomain.COMSCORE,
        "brightline" to AdForensicsV1Subdomain.BRIGHTLINE,
    )

    /**
     * Matching is exact, so a subdomain differing only in case, such as "Core", has no entry and
     * maps to null.
     */
    internal fun map(subdomain: String?) = subdomainMap[subdomain]
}
