/*
 * Turns one JSON envelope string into a typed event payload and an optional global context. The
 * public proxy method calls processInputJson, which parses the text into a tree, reads the
 * top-level "globalContext" and "event" objects, decodes the first as GlobalContextV6 and pulls
 * "eventType" and "payload" out of the second. proxy then looks up the event type in a fixed table
 * of payload serializers and decodes the payload tree with the serializer it finds. Both steps
 * share one Json configuration that skips unknown keys. A missing event type or payload, or an
 * unlisted event type, raises InstrumentationDecodingError.DecodingError, while exceptions from
 * the JSON library itself reach the caller unchanged.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Holds two read-only fields set at construction: the Json configuration and the event-type table.
 * Nothing in the class writes to them afterwards, so one instance can serve any number of proxy
 * calls without one call affecting the next. Each new instance builds its own table, calling every
 * listed serializer() once. Every table key has the shape beam.events or beam.errors, then
 * domain.name, then _major.minor. If mapOf is given the same key twice, only the last pairing is
 * kept, so each added version needs its own distinct key. The nested InstrumentationDecodingError
 * is the only exception type the class raises itself.
 */
public class EventProxyBridge {
    /**
     * A shared JSON instance used to deserialize events
     */
    private val json: Json = Json {
        // With this set, properties the target class does not declare are skipped instead of
        // making decoding throw. It applies to both the GlobalContextV6 decode and the payload
        // decode, since both go through this one instance. For example, a payload
        // {"a":1,"extra":2} decoded into a class that declares only a yields a and silently drops
        // extra. Root keys other than "globalContext" and "event" are never read at all, so they
        // are ignored whatever this flag says. Other Json settings stay at their library defaults.
        this.ignoreUnknownKeys = true
    }

    /**
     * A mapping of event types to their payload deserializers
     */
    private val eventDeserializers: Map<String, KSerializer<out EventPayload<out VersionedEvent>>> = mapOf(
        "beam.errors.ad.beacon_1.2" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV1Payload.serializer(),
        "beam.errors.ad.beacon_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Payload.serializer(),
        "beam.errors.ad.inforesolution_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution.AdInfoResolutionErrorV1Payload.serializer(),
        "beam.errors.ad.nonlinear_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Payload.serializer(),
        "beam.errors.ad.playback_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Payload.serializer(),
        "beam.errors.ad.playback_2.3" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2Payload.serializer(),
        "beam.events.ad.adbreak_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak.AdAdBreakV1Payload.serializer(),
        "beam.events.ad.beacon_1.2" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1Payload.serializer(),
        "beam.events.ad.breakbeacon_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1Payload.serializer(),
        "beam.events.ad.forensics_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Payload.serializer(),
        "beam.events.ad.heartbeat_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1Payload.serializer(),
        "beam.events.ad.initiated_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1Payload.serializer(),
        "beam.events.ad.statechange_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Payload.serializer(),
        "beam.errors.commerce.plan_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan.CommercePlanErrorV1Payload.serializer(),
        "beam.errors.commerce.plan_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan.CommercePlanErrorV2Payload.serializer(),
        "beam.errors.commerce.proactiverestore_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore.CommerceProActiveRestoreErrorV1Payload.serializer(),
        "beam.errors.commerce.proactiverestore_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore.CommerceProActiveRestoreErrorV2Payload.serializer(),
        "beam.events.commerce.productimpression_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.productimpression.CommerceProductImpressionV1Payload.serializer(),
        "beam.events.commerce.productselect_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.productselect.CommerceProductSelectV1Payload.serializer(),
        "beam.events.commerce.purchase_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.purchase.CommercePurchaseV1Payload.serializer(),
        "beam.errors.download.download_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV1Payload.serializer(),
        "beam.errors.download.download_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV2Payload.serializer(),
        "beam.errors.download.download_3.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3Payload.serializer(),
        "beam.events.download.expired_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV1Payload.serializer(),
        "beam.events.download.expired_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV2Payload.serializer(),
        "beam.events.download.expired_3.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV3Payload.serializer(),
        "beam.events.download.initiated_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated.DownloadInitiatedV1Payload.serializer(),
        "beam.events.download.initiated_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated.DownloadInitiatedV2Payload.serializer(),
        "beam.events.download.pending_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1Payload.serializer(),
        "beam.events.download.pending_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV2Payload.serializer(),
        "beam.events.download.progress_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1Payload.serializer(),
        "beam.events.download.progress_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV2Payload.serializer(),
        "beam.events.download.renewalcompleted_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV1Payload.serializer(),
        "beam.events.download.renewalcompleted_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV2Payload.serializer(),
        "beam.events.download.renewalstarted_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV1Payload.serializer(),
        "beam.events.download.renewalstarted_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV2Payload.serializer(),
        "beam.events.download.statechanged_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1Payload.serializer(),
        "beam.events.download.statechanged_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV2Payload.serializer(),
        "beam.errors.identity.account_1.4" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV1Payload.serializer(),
        "beam.errors.identity.account_2.2" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV2Payload.serializer(),
        "beam.errors.identity.seltevia_1.3" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia.IdentitySelteviaErrorV1Payload.serializer(),
        "beam.errors.identity.seltevia_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia.IdentitySelteviaErrorV2Payload.serializer(),
        "beam.errors.identity.consent_1.3" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV1Payload.serializer(),
        "beam.errors.identity.consent_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV2Payload.serializer(),
        "beam.errors.identity.featureflags_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags.IdentityFeatureFlagsErrorV1Payload.serializer(),
        "beam.errors.identity.featureflags_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags.IdentityFeatureFlagsErrorV2Payload.serializer(),
        "beam.errors.identity.lookup_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup.IdentityLookupErrorV1Payload.serializer(),
        "beam.errors.identity.lookup_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup.IdentityLookupErrorV2Payload.serializer(),
        "beam.errors.identity.otp_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp.IdentityOTPErrorV1Payload.serializer(),
        "beam.errors.identity.otp_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp.IdentityOTPErrorV2Payload.serializer(),
        "beam.errors.identity.registration_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV1Payload.serializer(),
        "beam.errors.identity.registration_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV2Payload.serializer(),
        "beam.errors.identity.registration_3.5" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV3Payload.serializer(),
        "beam.errors.identity.registration_4.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV4Payload.serializer(),
        "beam.errors.identity.registration_5.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV5Payload.serializer(),
        "beam.errors.identity.signin_1.4" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV1Payload.serializer(),
        "beam.errors.identity.signin_2.2" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV2Payload.serializer(),
        "beam.errors.identity.signin_3.3" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV3Payload.serializer(),
        "beam.errors.identity.signin_4.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV4Payload.serializer(),
        "beam.errors.identity.token_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token.IdentityTokenErrorV1Payload.serializer(),
        "beam.errors.identity.token_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token.IdentityTokenErrorV2Payload.serializer(),
        "beam.events.identity.account_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV1Payload.serializer(),
        "beam.events.identity.account_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV2Payload.serializer(),
        "beam.events.identity.account_3.5" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV3Payload.serializer(),
        "beam.events.identity.seltevia_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia.IdentitySelteviaV1Payload.serializer(),
        "beam.events.identity.seltevia_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia.IdentitySelteviaV2Payload.serializer(),
        "beam.events.identity.seltevia_3.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia.IdentitySelteviaV3Payload.serializer(),
        "beam.events.identity.consents_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.consents.IdentityConsentsV1Payload.serializer(),
        "beam.events.identity.interests_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV1Payload.serializer(),
        "beam.events.identity.interests_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2Payload.serializer(),
        "beam.events.identity.lookup_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV1Payload.serializer(),
        "beam.events.identity.lookup_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV2Payload.serializer(),
        "beam.events.identity.lookup_3.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV3Payload.serializer(),
        "beam.events.identity.registration_1.2" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV1Payload.serializer(),
        "beam.events.identity.registration_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV2Payload.serializer(),
        "beam.events.identity.registration_3.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV3Payload.serializer(),
        "beam.events.identity.signin_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV1Payload.serializer(),
        "beam.events.identity.signin_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV2Payload.serializer(),
        "beam.events.identity.signin_3.2" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV3Payload.serializer(),
        "beam.errors.instrumentation.runtime_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV1Payload.serializer(),
        "beam.errors.instrumentation.runtime_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV2Payload.serializer(),
        "beam.events.instrumentation.forensics_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.instrumentation.forensics.InstrumentationForensicsV1Payload.serializer(),
        "beam.errors.platform.configuration_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV1Payload.serializer(),
        "beam.errors.platform.configuration_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV2Payload.serializer(),
        "beam.errors.platform.configuration_3.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV3Payload.serializer(),
        "beam.errors.platform.crash_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.crash.PlatformCrashErrorV1Payload.serializer(),
        "beam.errors.platform.crash_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.crash.PlatformCrashErrorV2Payload.serializer(),
        "beam.errors.platform.runtime_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime.PlatformRuntimeErrorV1Payload.serializer(),
        "beam.errors.platform.runtime_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime.PlatformRuntimeErrorV2Payload.serializer(),
        "beam.errors.platform.vendor_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor.PlatformVendorErrorV1Payload.serializer(),
        "beam.errors.platform.vendor_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor.PlatformVendorErrorV2Payload.serializer(),
        "beam.errors.playback.playback_1.3" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV1Payload.serializer(),
        "beam.errors.playback.playback_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Payload.serializer(),
        "beam.errors.playback.playback_3.3" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3Payload.serializer(),
        "beam.errors.playback.playback_4.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV4Payload.serializer(),
        "beam.events.playback.beacon_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV1Payload.serializer(),
        "beam.events.playback.beacon_2.3" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV2Payload.serializer(),
        "beam.events.playback.buffer_1.5" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Payload.serializer(),
        "beam.events.playback.buffer_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2Payload.serializer(),
        "beam.events.playback.chapter_1.4" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Payload.serializer(),
        "beam.events.playback.firstframerendered_1.4" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered.PlaybackFirstFrameRenderedV1Payload.serializer(),
        "beam.events.playback.firstframerendered_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered.PlaybackFirstFrameRenderedV2Payload.serializer(),
        "beam.events.playback.forensics_1.4" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1Payload.serializer(),
        "beam.events.playback.heartbeat_1.5" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1Payload.serializer(),
        "beam.events.playback.inforesolutionend_1.4" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionend.PlaybackInfoResolutionEndV1Payload.serializer(),
        "beam.events.playback.inforesolutionstart_1.4" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionstart.PlaybackInfoResolutionStartV1Payload.serializer(),
        "beam.events.playback.initiated_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initialized.PlaybackInitializedV1Payload.serializer(),
        "beam.events.playback.initiated_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV2Payload.serializer(),
        "beam.events.playback.initiated_3.3" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV3Payload.serializer(),
        "beam.events.playback.initiated_4.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV4Payload.serializer(),
        "beam.events.playback.modeselected_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.modeselected.PlaybackModeSelectedV1Payload.serializer(),
        "beam.events.playback.renditionchanged_1.5" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1Payload.serializer(),
        "beam.events.playback.seek_1.4" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Payload.serializer(),
        "beam.events.playback.statechange_1.4" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1Payload.serializer(),
        "beam.events.playback.trackselected_1.3" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Payload.serializer(),
        "beam.errors.service.http_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http.ServiceHttpErrorV1Payload.serializer(),
        "beam.errors.test.testerror_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV1Payload.serializer(),
        "beam.errors.test.testerror_2.9" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV2Payload.serializer(),
        "beam.events.test.testevent_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV1Payload.serializer(),
        "beam.events.test.testevent_2.2" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV2Payload.serializer(),
        "beam.events.test.testevent_3.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3Payload.serializer(),
        "beam.errors.ui.component_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV1Payload.serializer(),
        "beam.errors.ui.component_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV2Payload.serializer(),
        "beam.errors.ui.component_3.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV3Payload.serializer(),
        "beam.errors.ui.errorprompt_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV1Payload.serializer(),
        "beam.errors.ui.errorprompt_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV2Payload.serializer(),
        "beam.errors.ui.errorprompt_3.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV3Payload.serializer(),
        "beam.errors.ui.launch_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV1Payload.serializer(),
        "beam.errors.ui.launch_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV2Payload.serializer(),
        "beam.errors.ui.localization_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization.UiLocalizationErrorV1Payload.serializer(),
        "beam.errors.ui.localization_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization.UiLocalizationErrorV2Payload.serializer(),
        "beam.errors.ui.route_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV1Payload.serializer(),
        "beam.errors.ui.route_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV2Payload.serializer(),
        "beam.events.application.heartbeat_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.application.heartbeat.ApplicationHeartbeatV1Payload.serializer(),
        "beam.events.application.launchstatechange_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.application.launchstatechange.ApplicationLaunchStateChangeV1Payload.serializer(),
        "beam.events.interaction.click_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV1Payload.serializer(),
        "beam.events.interaction.click_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV2Payload.serializer(),
        "beam.events.interaction.click_3.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV3Payload.serializer(),
        "beam.events.interaction.click_4.4" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV4Payload.serializer(),
        "beam.events.interaction.click_5.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV5Payload.serializer(),
        "beam.events.interaction.click_6.5" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV6Payload.serializer(),
        "beam.events.interaction.form_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.form.InteractionFormV1Payload.serializer(),
        "beam.events.interaction.impression_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV1Payload.serializer(),
        "beam.events.interaction.impression_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV2Payload.serializer(),
        "beam.events.interaction.impression_3.4" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV3Payload.serializer(),
        "beam.events.interaction.impression_4.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV4Payload.serializer(),
        "beam.events.interaction.impression_5.4" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV5Payload.serializer(),
        "beam.events.interaction.scroll_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.scroll.InteractionScrollV1Payload.serializer(),
        "beam.events.interaction.search_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV1Payload.serializer(),
        "beam.events.interaction.search_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV2Payload.serializer(),
        "beam.events.interaction.socialactivity_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV1Payload.serializer(),
        "beam.events.interaction.socialactivity_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV2Payload.serializer(),
        "beam.events.interaction.socialactivity_3.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV3Payload.serializer(),
        "beam.events.interaction.socialactivity_4.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV4Payload.serializer(),
        "beam.events.interaction.socialactivity_5.2" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV5Payload.serializer(),
        "beam.events.interaction.socialactivity_6.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV6Payload.serializer(),
        "beam.events.interaction.voice_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.voice.InteractionVoiceV1Payload.serializer(),
        "beam.events.labs.decisionaccessed_1.2" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.labs.decisionaccessed.LabsDecisionAccessedV1Payload.serializer(),
        "beam.events.legacy.ad_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV1Payload.serializer(),
        "beam.events.legacy.ad_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV2Payload.serializer(),
        "beam.events.legacy.adbreak_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV1Payload.serializer(),
        "beam.events.legacy.adbreak_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV2Payload.serializer(),
        "beam.events.legacy.beacon_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon.LegacyBeaconV1Payload.serializer(),
        "beam.events.legacy.beacon_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon.LegacyBeaconV2Payload.serializer(),
        "beam.events.legacy.chapter_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1Payload.serializer(),
        "beam.events.legacy.chapter_2.2" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV2Payload.serializer(),
        "beam.events.legacy.playback_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1Payload.serializer(),
        "beam.events.legacy.playback_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2Payload.serializer(),
        "beam.events.legacy.playback_3.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3Payload.serializer(),
        "beam.events.legacy.videoplayer_1.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV1Payload.serializer(),
        "beam.events.legacy.videoplayer_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2Payload.serializer(),
        "beam.events.legacy.videoplayer_3.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV3Payload.serializer(),
        "beam.events.navigation.browse_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse.NavigationBrowseV1Payload.serializer(),
        "beam.events.navigation.browse_2.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse.NavigationBrowseV2Payload.serializer(),
        "beam.events.navigation.browse_3.2" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse.NavigationBrowseV3Payload.serializer(),
        "beam.events.navigation.browse_4.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse.NavigationBrowseV4Payload.serializer(),
        "beam.events.navigation.overlay_1.3" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay.NavigationOverlayV1Payload.serializer(),
        "beam.events.performance.forensics_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.forensics.PerformanceForensicsV1Payload.serializer(),
        "beam.events.performance.mark_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.mark.PerformanceMarkV1Payload.serializer(),
        "beam.events.performance.measure_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure.PerformanceMeasureV1Payload.serializer(),
        "beam.events.request.measure_1.0" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV1Payload.serializer(),
        "beam.events.request.measure_2.1" to com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV2Payload.serializer(),
    )

    /**
     * Converts input JSON string into usable models
     * @param jsonString - the input json string to process
     * @return Triple of event type, global context and event payload element
     */
    @Throws(InstrumentationDecodingError::class)
    private fun processInputJson(jsonString: String): Triple<String, GlobalContextV6?, JsonElement> {
        // Parses the whole string into a generic JsonElement tree with no schema, so the envelope
        // can be examined before the payload class is known. Text that is not valid JSON makes the
        // library throw its SerializationException here. That exception is not an
        // InstrumentationDecodingError, and nothing in this class catches it, so it reaches the
        // caller of proxy as is. Valid JSON of any shape gets past this line, including an array
        // or a bare number; the shape is checked only by the lines that follow.
        val root = json.decodeFromString(JsonElement.serializer(), jsonString)

        // jsonObject throws IllegalArgumentException when the root is not an object. For example,
        // the input [1,2] or 42 fails here, so only an object root reaches the key lookup. Reading
        // "globalContext" from the map returns null when the key is absent, and the code treats
        // that case as having no global context.
        val globalContextElement = root.jsonObject["globalContext"]
        // The safe call keeps an absent key as null, but a key that is present must hold an
        // object. "globalContext": null produces JsonNull, and "globalContext": "x" produces a
        // string primitive; jsonObject throws IllegalArgumentException for both. So leaving the
        // key out and setting it to null do not behave the same.
        val globalContextObject = globalContextElement?.jsonObject

        // As with the context, the lookup yields null only when the "event" key is absent. Unlike
        // the context, a missing event is not accepted: the null survives only until the check
        // below turns it into DecodingError.
        val eventElement = root.jsonObject["event"]
        // A present "event" key holding anything other than an object, including JSON null, throws
        // IllegalArgumentException here rather than DecodingError. Callers therefore see different
        // exception types for a missing event and a wrongly typed event.
        val eventObject = eventElement?.jsonObject
        // The context is decoded before the event fields are checked. So a malformed context fails
        // with the library's SerializationException even when the event part would also have been
        // rejected, and reordering these lines would change which error a caller sees. Unknown
        // keys in the context are dropped because of ignoreUnknownKeys, while a missing required
        // property or a value of the wrong type still throws. When the key was absent the result
        // is null, and proxy passes that null on to its own caller.
        val globalContext = if (globalContextObject != null) json.decodeFromJsonElement(GlobalContextV6.serializer(), globalContextObject) else null
        // jsonPrimitive throws IllegalArgumentException if eventType holds an object or an array.
        // content returns the text without the JSON quotes, so "eventType":
        // "beam.events.ad.beacon_1.2" gives beam.events.ad.beacon_1.2. A non-string primitive is
        // accepted too: the number 5 gives "5" and a JSON null gives "null". Neither is a table
        // key, so such input ends in DecodingError at the lookup in proxy rather than here. A
        // missing event object or a missing eventType key gives null.
        val eventType = eventObject?.get("eventType")?.jsonPrimitive?.content
        // The payload must be a JSON object: an array or a primitive throws
        // IllegalArgumentException, and a missing key gives null. It is kept as an undecoded tree
        // because the class to decode it into is known only after the event type has been looked
        // up.
        val payloadObject = eventObject?.get("payload")?.jsonObject

        // Passing this check smart-casts eventType and payloadObject to non-null, which lets the
        // Triple below carry non-null types. If eventObject is null then eventType is null as
        // well, so any single missing piece reaches the throw. For example,
        // {"event":{"eventType":"x"}} fails for lack of a payload, and an envelope with a valid
        // globalContext but no event key fails for lack of an event.
        if (eventType == null || eventObject == null || payloadObject == null) {
            // DecodingError is one shared object with no message or cause. Callers learn only that
            // the event type, the event or the payload was missing, not which one. A Throwable
            // records its stack trace when it is constructed, so every throw of this instance
            // reports the trace captured when the object was first created, not this throw site.
            throw InstrumentationDecodingError.DecodingError
        }

        // The Triple order is type, context, payload. proxy reads it by position through first,
        // second and third, so the two methods must keep this order in step. payloadObject is
        // returned as its supertype JsonElement, which is the form decodeFromJsonElement accepts.
        return Triple(eventType, globalContext, payloadObject)
    }

    /**
     * Proxies event input into event payload and global context
     * @param jsonString - the input json string to process
     * @return Pair of the decoded event payload and the global context
     */
    @Throws(InstrumentationDecodingError::class)
    public fun proxy(jsonString: String): Pair<EventPayload<*>, GlobalContextV6?> {
        // All envelope-level failures happen inside this call. These are the library's exceptions
        // for malformed JSON or a bad global context, IllegalArgumentException for a value of the
        // wrong JSON kind, and DecodingError for a missing event, event type or payload. The
        // payload's own fields have not been checked yet at this point.
        val processedJSON = processInputJson(jsonString)
        // The event type is used as the table key exactly as read, with no trimming or case
        // folding. " beam.events.ad.beacon_1.2" with a leading space, or the same text in upper
        // case, does not match any entry.
        val eventType = processedJSON.first
        // This is null when the envelope had no globalContext key. It is passed through untouched
        // into the returned Pair, so the caller must handle the null.
        val globalContext = processedJSON.second
        // Still a raw JSON tree; it is turned into a model class only after a serializer has been
        // chosen from the table below.
        val payloadElement = processedJSON.third

        // The lookup matches the whole key exactly, including the version suffix, so every schema
        // version must be listed on its own. For example, beam.events.ad.beacon_1.2 finds the
        // AdBeaconV1Payload serializer, and beam.events.interaction.click_4.4 finds
        // InteractionClickV4Payload. But beam.events.ad.beacon_1.3 or plain beam.events.ad.beacon
        // finds nothing and throws DecodingError. That is the same object thrown for a missing
        // field, so the exception alone does not tell an unknown type apart from a broken
        // envelope.
        val deserializer = eventDeserializers[eventType] ?: throw InstrumentationDecodingError.DecodingError
        // The out-projected KSerializer can still decode here because decoding only produces
        // values of its type, so the result is some EventPayload of a VersionedEvent. The same
        // Json configuration applies, so extra payload keys are skipped. Missing required
        // properties or wrong value types throw the library's SerializationException, which is not
        // wrapped into DecodingError. For example, if the chosen payload class declares a required
        // property, a payload of {} fails here.
        val result = json.decodeFromJsonElement(deserializer, payloadElement)
        // The static type is EventPayload<*>, so a caller that needs a concrete class such as
        // PlaybackBeaconV2Payload must check or cast the result itself. The global context is
        // returned alongside the payload rather than inside it, and is null when the envelope had
        // none.
        return Pair(result, globalContext)
    }
    /**
     * Instrumentation de/serialization errors
     */
    public sealed class InstrumentationDecodingError : Exception() {
        /**
         * Something went wrong while de/serializing input
         */
        data object DecodingError : InstrumentationDecodingError()
    }

}
