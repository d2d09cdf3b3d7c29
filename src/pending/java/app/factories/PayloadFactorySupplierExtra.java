package app.factories;

import com.veltavo.adtech.adsparx.models.AdSparxLiveOutOfBandResponse;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenContentMetadataSE;
import com.veltavo.player.cast.data.CastContentMetadata;
import com.veltavo.player.common.models.StreamMode;
import com.veltavo.player.model.response.BoltPlaybackApiError;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution.AdInfoResolutionErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV4Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV3Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV1Identity;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV3Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV5Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV2Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.labs.decisionaccessed.LabsDecisionAccessedV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon.LegacyBeaconV1StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1StreamAudioCodec;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV3Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1Track;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV1Request;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3AnotherTestEnum;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd;
import com.ralranex.gmss.models.AdSparxIcon;
import com.ralranex.player.overlay.beam.playercontrols.Normal;

// Produces the value selected by index when invoked.
public final class PayloadFactorySupplierExtra implements functions.Producer {

    /**
     * The selector is set once at construction, so the branch taken is the same on every call to
     * invoke for this instance.
     */
    public final int index;

    /**
     * The index is stored unchecked. Values beyond 28 or below 0 are not rejected and go to the
     * default branch instead.
     */
    public PayloadFactorySupplierExtra(int i) {
        this.index = i;
    }

    /**
     * The results are not all serializers. Index 2 returns whatever Normal.getSpeed1X returns, and
     * indices 12 and 27 return childSerializers results. The caller must know the type its index
     * produces and cast the Object to match.
     */
    @Override
    public final Object invoke() {
        // Callers rely on each case number meaning the same value across calls. Renumbering,
        // inserting or removing a case changes what existing indices return. Case 11 affects
        // behaviour, not just content, because it throws.
        switch (index) {
            case 0:
                return IdentitySignInErrorV4Scope.createSerializer();
            case 1:
                return StreamMode.Channel.createSerializer();
            case 2:
                return Normal.getSpeed1X();
            case 3:
                return AdSparxLinearAd.Events.resumesSerializer();
            case 4:
                return DownloadStateChangedV1Content.getAssetTypeSerializer();
            case 5:
                return IdentityAccountV1Details.actionSerializer();
            case 6:
                return PlaybackBufferV1Details.actionSerializer();
            case 7:
                return PlaybackPlaybackErrorErrorV1Scope.createSerializer();
            case 8:
                return AdSparxIcon.iconClickListSerializer();
            case 9:
                return AdSparxLiveOutOfBandResponse.breaksSerializer();
            case 10:
                return IdentityLookupV1Identity.childSerializer();
            case 11:
                // This is the only branch that never returns. Every invoke with index 11 throws
                // IllegalStateException, so a caller using that index must be ready for the
                // exception on each call.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 12:
                return BoltPlaybackApiError.childSerializers();
            case 13:
                return UiComponentErrorV3Classification.createSerializer();
            case 14:
                return IdentitySigninV3Details.authMethodSerializer();
            case 15:
                return AdBeaconErrorV2Scope.createSerializer();
            case 16:
                return AdInfoResolutionErrorV1Scope.createSerializer();
            case 17:
                return InteractionImpressionV5Payload.metaSerializer();
            case 18:
                return InteractionSearchV2Details.actionSerializer();
            case 19:
                return PlaybackStateChangeV1Track.textRoleSerializer();
            case 20:
                return LabsDecisionAccessedV1Payload.sourceSerializer();
            case 21:
                return RequestMeasureV1Request.methodSerializer();
            case 22:
                return TestTestEventV3AnotherTestEnum.createSerializer();
            case 23:
                return LegacyBeaconV1StreamType.createSerializer();
            case 24:
                return NielsenContentMetadataSE.durationSerializer();
            case 25:
                return LegacyChapterV2Payload.actionSerializer();
            case 26:
                return LegacyPlaybackV1StreamAudioCodec.createSerializer();
            case 27:
                return CastContentMetadata.childSerializers();
            case 28:
                return LegacyVideoPlayerV3Payload.castTypeSerializer();
            // Index 29, every larger index and every negative index land here. For example, 29, 40
            // and -1 all return the same value. Only index 11 makes invoke fail; an out-of-range
            // index never does.
            default:
                return IdentityRegistrationErrorV1Classification.getSerializer();
        }
    }
}
