/*
 * Maps a fixed case index to one value built when invoke runs, mostly serializers from schema and
 * model classes, plus results of calls such as createWisteriaResponseDecoder and
 * createDefaultOverlayConfig. The constructor stores the index, and invoke switches on it on every
 * call; the class keeps no state besides that index and caches nothing. Index 9 only reads a
 * static field and returns null. The other indexes from 0 to 23 return their factory's result, and
 * all other ints fall to the default branch.
 */
package app.jalrivio;

import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenPayloadDK;
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig;
import com.veltavo.adtech.sdk.pauseads.PauseAdsOverlayCreatorKt;
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan;
import com.veltavo.adtech.sdk.wisteria.CreatePlaybackResponseFromSerializedWisteriaResponseKt;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAd;
import com.veltavo.player.featureconfig.ResiliencyConfig;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup.IdentityLookupErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp.IdentityOTPErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV5Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token.IdentityTokenErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV4Playback;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http.ServiceHttpErrorV1Method;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1AdType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Subdomain;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1AdType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.mark.PerformanceMarkV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure.PerformanceMeasureV1EndMarkName;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.ViewableImpression;
import com.ralranex.gmss.models.AdSparxNonLinearAd;

import compose.ComposeState;

import stream.StreamSegmentReducer;

import functions.ValueSupplier;

public final class LazyValueBatch5 implements ValueSupplier {
    /**
     * Set once by the constructor; 0 to 23 select their own cases, and any other value, 24 or -3
     * for instance, selects the default.
     */
    public final int caseIndex;

    public LazyValueBatch5(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke() {
        // Because nothing is stored, two invokes with the same index each rerun the static call
        // and may or may not get the same object back.
        switch (this.caseIndex) {
            case 0:
                return IdentityTokenErrorV2Error.classificationSerializer();
            case 1:
                // Index 1 calls createDefaultOverlayConfig, a different method from the
                // createDefault that LazyValueBatch4 index 3 calls on PauseAdsOverlayConfig.
                return PauseAdsOverlayCreatorKt.createDefaultOverlayConfig();
            case 2:
                return TelemetrySpan.eventSerializer();
            case 3:
                return PerformanceMarkV1Payload.nameSerializer();
            case 4:
                return ViewableImpression.createThirdStringListSerializer();
            case 5:
                return PerformanceMeasureV1EndMarkName.createSerializer();
            case 6:
                return PlaybackPlaybackErrorErrorV4Playback.errorSubClassificationSerializer();
            case 7:
                return ServiceHttpErrorV1Method.createSerializer();
            case 8:
                return AdSparxNonLinearAd.Events.adExpandsSerializer();
            case 9:
                {
                    // Only touches the field so its class gets initialized; the value is unused.
                    ComposeState state = StreamSegmentReducer.state;
                    // So index 9 gives null; a caller must check for it before casting, and repeat
                    // calls return null without reinitializing the class.
                    return null;
                }
            case 10:
                return ResiliencyConfig.timedMetadataSerializer();
            case 11:
                return UiErrorPromptErrorV2Error.classificationSerializer();
            case 12:
                // Index 12 returns whatever createWisteriaResponseDecoder yields, so a caller of
                // this index casts to that method's return type.
                return CreatePlaybackResponseFromSerializedWisteriaResponseKt.createWisteriaResponseDecoder();
            case 13:
                return UiLaunchErrorV2Classification.createClassificationSerializer();
            case 14:
                // AdBeaconV1AdType here and AdStateChangeV1AdType at index 20 both come from
                // createSerializer, matching how LazyValueBatch4 gets the AdBreakType serializers.
                return AdBeaconV1AdType.createSerializer();
            case 15:
                return AdForensicsV1Subdomain.createSerializer();
            case 16:
                return DeserializedAd.Events.pausesSerializer();
            case 17:
                return DownloadDownloadErrorErrorV1Classification.createSerializer();
            case 18:
                return IdentityAccountErrorV1Error.classificationSerializer();
            case 19:
                return KantarPluginConfig.ChannelMap.createMappingsSerializer();
            case 20:
                return AdStateChangeV1AdType.createSerializer();
            case 21:
                return IdentityLookupErrorV1Error.classificationSerializer();
            case 22:
                return IdentityOTPErrorV2Scope.getSerializer();
            case 23:
                // Index 23 returns the position serializer of NielsenPayloadDK; LazyValueBatch4
                // returns that class's event serializer at the same index.
                return NielsenPayloadDK.positionSerializer();
            default:
                // Reached by every index outside 0 to 23, so index 24 and index -1 both return
                // this serializer.
                return IdentityRegistrationErrorV5Details.createSerializer();
        }
    }
}
