/*
 * Calls one of many static factory methods, chosen by an integer fixed at construction, and
 * returns whatever that method produces. Instead of a companion lookup, each branch goes through a
 * named method on the target type. The class is an EventBatchMapper whose only behaviour is
 * invoke, so a holder can delay the call until the result is needed. Selectors 0 to 21 have
 * explicit cases, and any other value reaches the default branch. Selector 9 alone does extra
 * work, reading one singleton before asking another for its serializer.
 */
package app.defaults2;

import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenAdMetadataDK;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadSE;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAd;
import com.veltavo.player.featureconfig.NetworkConfig;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.PerformanceClassV6;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore.CommerceProActiveRestoreErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia.IdentitySelteviaErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV4AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3Playback;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV1DrmType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV2Drm;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV6Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay.NavigationOverlayV1Trigger;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1TextRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV3Trigger;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxTimelineEntry;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.timedmetadata.TimedMetadataMessageData;
import com.ralranex.gmss.models.AdSparxLinearAd;

import extra.ExtraKt;

import serializers.SerializerProvider;
import providers.EventBatchMapper;

public final class SchemaDefaultFactoryC implements EventBatchMapper {
    /**
     * Final and never validated; invoke reads it on every call to choose the branch.
     */
    public final int index;

    public SchemaDefaultFactoryC(int i) {
        this.index = i;
    }

    @Override // providers.EventBatchMapper
    public final Object invoke() {
        // Example: new SchemaDefaultFactoryC(8).invoke() returns the result of
        // NetworkConfig.httpDataSourceTypeSerializer(). new SchemaDefaultFactoryC(22).invoke()
        // falls to the default and calls IdentityRegistrationErrorV4AuthMethod.createSerializer().
        switch (this.index) {
            case 0:
                return NavigationOverlayV1Trigger.typeSerializer();
            case 1:
                return DownloadRenewalStartedV1DrmType.createSerializer();
            case 2:
                return AdSparxTimelineEntry.Schema.createEnumSerializer();
            case 3:
                return DownloadStateChangedV2Drm.typeSerializer();
            case 4:
                return TimedMetadataMessageData.adEventsSerializer();
            case 5:
                return PlaybackBufferV2Type.createSerializer();
            case 6:
                return PlaybackPlaybackErrorErrorV3Playback.retryTypeSerializer();
            case 7:
                // Goes through the Events type nested in AdSparxLinearAd, one of the branches that
                // reach a nested type rather than a top-level one.
                return AdSparxLinearAd.Events.midpointsSerializer();
            case 8:
                return NetworkConfig.httpDataSourceTypeSerializer();
            case 9:
                {
                    // reading the instance makes sure ExtraKt is initialized first
                    ExtraKt extra = ExtraKt.INSTANCE;
                    // Goes through the SerializerProvider singleton instead of a static method on
                    // a data type, the only branch that does so.
                    return SerializerProvider.INSTANCE.serializer();
                }
            case 10:
                return PlaybackHeartbeatV1TextRole.createSerializer();
            case 11:
                return UiErrorPromptErrorV1Error.classificationSerializer();
            case 12:
                return PerformanceClassV6.enumSerializer();
            case 13:
                return InteractionClickV6Payload.metaSerializer();
            case 14:
                return PlaybackInitiatedV3Trigger.createEnumSerializer();
            case 15:
                return AdPlaybackErrorV1Scope.createSerializer();
            case 16:
                return CommerceProActiveRestoreErrorV2Classification.createSerializer();
            case 17:
                // Like case 7, this reaches a nested Events type, here the one inside
                // DeserializedAd.
                return DeserializedAd.Events.clickTrackingsSerializer();
            case 18:
                return IdentitySelteviaErrorV2Classification.createSerializer();
            case 19:
                return NielsenPayloadSE.longAsStringSerializer();
            case 20:
                return LegacyPlaybackV3Payload.castTypeSerializer();
            case 21:
                return NielsenAdMetadataDK.adTypeSerializer();
            // Selector 22 and every unlisted value end here, so an invalid index returns this
            // factory's result rather than throwing.
            default:
                return IdentityRegistrationErrorV4AuthMethod.createSerializer();
        }
    }
}
