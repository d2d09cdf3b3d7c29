/*
 * Maps a fixed case index to one value built on demand: serializers from schema classes, plus the
 * results of other static calls such as getPlaybackRequestEncoderInstance, createExceptionHandler
 * and createDefault. The constructor fixes the index, and invoke switches on it per call without
 * caching anything. Indexes 0 to 23 have their own cases, and all other ints reach the default
 * branch. The returned Object's type therefore depends wholly on the index, and callers must cast
 * to match.
 */
package app.jalrivio;

import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenPayloadDK;
import com.veltavo.adtech.sdk.ad.ui.viewmodel.mapper.LinearAdMapper;
import com.veltavo.adtech.sdk.pauseads.PauseAdsOverlayConfig;
import com.veltavo.adtech.sdk.pir.sonic.SonicPlaybackRequestParametersToJsonStringKt;
import com.veltavo.adtech.sdk.telemetry.TelemetryImpl;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAd;
import com.veltavo.player.featureconfig.ResiliencyConfig;
import com.veltavo.player.ui.common.util.ImageManager;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup.IdentityLookupErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp.IdentityOTPErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV5Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token.IdentityTokenErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV4ErrorSubClassification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http.ServiceHttpErrorV1ClientFailure;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1AdBreakType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1AdBreakType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.mark.PerformanceMarkV1Name;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure.PerformanceMeasureV1EndMark;
import com.ralranex.beam.libs.instrumentationsdk.api.data.models.Forwarder;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.ViewableImpression;
import com.ralranex.gmss.models.AdSparxNonLinearAd;

import functions.ValueSupplier;

public final class LazyValueBatch4 implements ValueSupplier {
    /**
     * Chosen at construction and never reassigned; 0 to 23 are named cases, and values like 24 or
     * -1 take the default.
     */
    public final int caseIndex;

    public LazyValueBatch4(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke() {
        // Every branch is a single static call whose result is returned directly, so the cost and
        // effects of invoke are those of the chosen call.
        switch (this.caseIndex) {
            case 0:
                return IdentityTokenErrorV2Classification.buildEnumSerializer();
            case 1:
                // Index 1 returns whatever getPlaybackRequestEncoderInstance gives; whether that
                // object is shared or new depends on that method, not on this class.
                return SonicPlaybackRequestParametersToJsonStringKt.getPlaybackRequestEncoderInstance();
            case 2:
                return LinearAdMapper.createExceptionHandler();
            case 3:
                return PauseAdsOverlayConfig.createDefault();
            case 4:
                // Indexes 3 and 4 both call a method named createDefault, but on different
                // classes, so their results come from unrelated factories.
                return TelemetryImpl.createDefault();
            case 5:
                return ImageManager.emptyResult();
            case 6:
                return PerformanceMarkV1Name.createSerializer();
            case 7:
                return ViewableImpression.createSecondStringListSerializer();
            case 8:
                return PerformanceMeasureV1EndMark.getNameSerializer();
            case 9:
                return PlaybackPlaybackErrorErrorV4ErrorSubClassification.createSerializer();
            case 10:
                return ServiceHttpErrorV1ClientFailure.reasonSerializer();
            case 11:
                return AdSparxNonLinearAd.companionsSerializer();
            case 12:
                return ResiliencyConfig.pirConfigMapSerializer();
            case 13:
                return UiErrorPromptErrorV2Classification.classificationSerializer();
            case 14:
                return UiLaunchErrorV1Scope.createScopeSerializer();
            case 15:
                // AdBeaconV1AdBreakType is reached here through createSerializer, while
                // LazyValueBatch3 index 10 uses its companion's serializer().
                return AdBeaconV1AdBreakType.createSerializer();
            case 16:
                return AdForensicsV1Payload.flowsSerializer();
            case 17:
                return DeserializedAd.Events.resumesSerializer();
            case 18:
                return IdentityAccountErrorV1Details.authMethodSerializer();
            case 19:
                // Likewise pairs with LazyValueBatch3 index 14, which gets the
                // AdStateChangeV1AdBreakType serializer from the companion.
                return AdStateChangeV1AdBreakType.createSerializer();
            case 20:
                return IdentityLookupErrorV1Classification.createSerializer();
            case 21:
                return Forwarder.statusSerializer();
            case 22:
                return IdentityOTPErrorV2Error.scopeSerializer();
            case 23:
                return NielsenPayloadDK.eventSerializer();
            default:
                // Any index other than 0 to 23 lands here and returns the saveFlatSerial result.
                return IdentityRegistrationErrorV5Classification.saveFlatSerial();
        }
    }
}
