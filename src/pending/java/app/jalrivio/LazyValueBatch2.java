/*
 * Maps a fixed case index to one value produced on demand, mostly serializers obtained from static
 * factory methods on schema and model classes. The constructor stores the index, and invoke
 * switches on it every time it is called, with no caching between calls. Index 4 only reads a
 * static field and returns null. The other indexes from 0 to 18 return a factory result, and any
 * other int uses the default branch.
 */
package app.jalrivio;

import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenContentMetadataDK;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.YesNo;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAd;
import com.veltavo.player.featureconfig.PlayerErrorOverlayMessagingConfig;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV1AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp.IdentityOTPErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV4Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token.IdentityTokenErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV4Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV1Ui;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV1LaunchState;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1Ad;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Flows;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Ad;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV2Download;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV2Trigger;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3StreamType;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.SsaiInfo;
import com.ralranex.gmss.models.AdSparxNonLinearAd;

import compose.ComposeState;

import state.StateHolder;

import functions.ValueSupplier;

public final class LazyValueBatch2 implements ValueSupplier {
    /**
     * Set once; 0 to 18 select their cases, and every other value, negative ones included, selects
     * the default.
     */
    public final int caseIndex;

    public LazyValueBatch2(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke() {
        // The switch reruns the chosen factory on every invoke, so two calls on the same instance
        // each fetch the value again.
        switch (this.caseIndex) {
            case 0:
                // Index 0 returns the scope serializer of IdentityTokenErrorV1Error, while
                // LazyValueBatch1 index 0 asks the same class for its classification serializer.
                return IdentityTokenErrorV1Error.createScopeSerializer();
            case 1:
                return DownloadRenewalStartedV2Download.mediaQualitySerializer();
            case 2:
                return SsaiInfo.VendorAttributes.videoViewSerializer();
            case 3:
                return DownloadStateChangedV2Trigger.createSerializer();
            case 4:
                {
                    // Only touches the field so its class gets initialized; the value is unused.
                    ComposeState state = StateHolder.state;
                    // A caller using index 4 therefore gets null and must handle it before any
                    // cast or dereference.
                    return null;
                }
            case 5:
                return PlaybackPlaybackErrorErrorV4Error.classificationSerializer();
            case 6:
                return AdSparxNonLinearAd.staticResourcesSerializer();
            case 7:
                return PlayerErrorOverlayMessagingConfig.Mapping.errorMessageTypeSerializer();
            case 8:
                return UiErrorPromptErrorV1Ui.errorTypeSerializer();
            case 9:
                return UiLaunchErrorV1LaunchState.createSerializer();
            case 10:
                return AdBeaconV1Ad.adTypeSerializer();
            case 11:
                return AdForensicsV1Flows.subdomainSerializer();
            case 12:
                return DeserializedAd.Events.thirdQuartilesSerializer();
            case 13:
                return IdentityAccountErrorV1AuthMethod.createSerializer();
            case 14:
                return AdStateChangeV1Ad.getAdTypeSerializer();
            case 15:
                return YesNo.createSerializer();
            case 16:
                return LegacyPlaybackV3StreamType.createSerializer();
            case 17:
                // Same class as index 17 of LazyValueBatch3, but reached through createSerializer
                // rather than the companion's serializer().
                return IdentityOTPErrorV2Classification.createSerializer();
            case 18:
                return NielsenContentMetadataDK.yesNoSerializer();
            default:
                // Any index outside 0 to 18 ends here; for example, 19 and -5 both return the
                // saveFlatSerial result.
                return IdentityRegistrationErrorV4Scope.saveFlatSerial();
        }
    }
}
