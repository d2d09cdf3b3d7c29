/*
 * Maps a fixed case index to one value built on demand: mostly serializers from static factory
 * methods, plus the result of createDefaultPlayerOverlayConfig and a sorted list of provider keys.
 * The index is set once in the constructor, and invoke switches on it on every call, recomputing
 * the value each time with no caching. Indexes 0 to 19 select named cases, and any other int goes
 * to the default branch. Since invoke returns Object, callers must know which index they built and
 * cast the result to match.
 */
package app.jalrivio;

import image.ImageProvider;
import image.ProviderHolder;

import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenContentMetadataDK;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload;
import com.veltavo.adtech.sdk.serversidead.ServerSideAdOverlayToolsKt;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAd;
import com.veltavo.player.featureconfig.PlayerErrorOverlayMessagingConfig;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp.IdentityOTPErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV4Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token.IdentityTokenErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV4DisplayMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV1Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Flows;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV1VideoTrack;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV2StateChange;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3PlayerMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV4Trigger;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.SsaiInfo;
import com.ralranex.gmss.models.AdSparxNonLinearAd;

import keys.KeyRegistry;

import functions.ValueSupplier;

import java.util.ArrayList;
import java.util.List;

import uri.ValueComparator;

import collections.ListFirstOrNullKt;

public final class LazyValueBatch1 implements ValueSupplier {
    /**
     * Fixed at construction; values 0 to 19 pick their cases, and anything else, such as 20 or -1,
     * picks the default.
     */
    public final int caseIndex;

    public LazyValueBatch1(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke() {
        // Each call repeats the work for the stored case, so case 8 re-reads and re-sorts the
        // current providers every time and can return a different list if they have changed.
        switch (this.caseIndex) {
            case 0:
                return IdentityTokenErrorV1Error.createClassificationSerializer();
            case 1:
                return DownloadRenewalStartedV1VideoTrack.packageTypeSerializer();
            case 2:
                return SsaiInfo.VendorAttributes.nonLinearAdsSerializer();
            case 3:
                return DownloadStateChangedV2StateChange.triggerSerializer();
            case 4:
                return ServerSideAdOverlayToolsKt.createDefaultPlayerOverlayConfig();
            case 5:
                return PlaybackPlaybackErrorErrorV4DisplayMode.createSerializer();
            case 6:
                return AdSparxNonLinearAd.htmlResourcesSerializer();
            case 7:
                return PlayerErrorOverlayMessagingConfig.Mapping.errorCodesSerializer();
            case 8:
                {
                    // Keys of the sorted providers, skipping providers without a key.
                    List sorted = ListFirstOrNullKt.sortedWith((List) ProviderHolder.providers.getValue(), new ValueComparator<>());
                    // Built fresh on each call, so the caller owns the returned list, and an empty
                    // provider list yields an empty result rather than null.
                    ArrayList<KeyRegistry.Key> keys = new ArrayList<>();
                    // Size is read once, and the loop walks the list that the sort call returned,
                    // keeping that order in the output.
                    int size = sorted.size();
                    for (int i = 0; i < size; i++) {
                        // Each element is cast to ImageProvider, so an element of any other type
                        // throws ClassCastException here.
                        KeyRegistry.Key key = ((ImageProvider) sorted.get(i)).key();
                        // Null keys are dropped; for sorted providers A, B, C where only B's key
                        // is null, the result is [keyA, keyC].
                        if (key != null) {
                            keys.add(key);
                        }
                    }
                    return keys;
                }
            case 9:
                return UiErrorPromptErrorV1Type.typeEnumSerializer();
            case 10:
                return UiLaunchErrorV1Error.scopeSerializer();
            case 11:
                return PlaybackInitiatedV4Trigger.triggerSerializer();
            case 12:
                return AdPlaybackErrorV2Scope.createSerializer();
            case 13:
                return AdForensicsV1Flows.nameSerializer();
            case 14:
                return DeserializedAd.Events.midpointsSerializer();
            case 15:
                return AdStateChangeV1Action.createSerializer();
            case 16:
                return RegionalNielsenPayload.NielsenPayloadType.createSerializer();
            case 17:
                return LegacyPlaybackV3PlayerMode.createSerializer();
            case 18:
                return IdentityOTPErrorV1Scope.enumSerializer();
            case 19:
                return NielsenContentMetadataDK.adLoadTypeSerializer();
            default:
                // Every index not listed above lands here, so index 20 yields the same value as
                // any other out-of-range index.
                return IdentityRegistrationErrorV4Error.scopeSerializer();
        }
    }
}
