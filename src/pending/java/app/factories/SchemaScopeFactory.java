/*
 * Returns, through EventBatchMapper's invoke, one object selected by an integer set at
 * construction. Indexes 0 to 23 each call one static method on a schema, ad or config type, mostly
 * serializer factories, and index 7 returns the SchemaScopeSerializer singleton. Any other index
 * gets DownloadPendingV1Content's result. Only the index is stored, so one instance always repeats
 * the same branch, and callers cast the Object result to what their index produces.
 */
package app.factories;

import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenAdMetadataSE;
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak;
import com.veltavo.player.common.models.PlaybackSessionConfig;
import com.veltavo.player.featureconfig.VideoFallbackConfig;
import com.ralranex.adtech.bolt.BoltNonLinearAdsRequest;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV2Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags.IdentityFeatureFlagsErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup.IdentityLookupErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV2Ui;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated.DownloadInitiatedV2Download;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV1DownloadedAsset;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.consents.IdentityConsentsV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV1ContentType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1AudioRole;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdCompanion;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.live.AdSparxLiveOutOfBandResponse;
import com.ralranex.gmss.models.GpsSsaiInfo;

import functions.EventBatchMapper;
import serialization.SchemaScopeSerializer;

// Returns the value selected by the index given at construction.
public final class SchemaScopeFactory implements EventBatchMapper {
    /**
     * Final selector read on each invoke. Values 0 to 23, the widest range among these factories,
     * match explicit cases, and everything else goes to the default.
     */
    public final int index;

    /**
     * Stores the index with no range check, so a negative or too-large value is kept and later
     * selects the default branch.
     */
    public SchemaScopeFactory(int i) {
        this.index = i;
    }

    /**
     * Each call re-invokes the chosen static method, so whether results are the same object across
     * calls depends on that method. Index 7 instead reads a static field.
     */
    @Override // functions.EventBatchMapper
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return IdentitySignInErrorV1Error.createSerializer();
            case 1:
                return NielsenAdMetadataSE.createFieldSerializer();
            case 2:
                return DownloadRenewalCompletedV1DownloadedAsset.createSerializer();
            case 3:
                return PlaybackSessionConfig.featureListSerializer();
            case 4:
                return BoltNonLinearAdsRequest.capabilitiesSerializer();
            case 5:
                return AdSparxAdCompanion.iFrameResourceSerializer();
            case 6:
                return AdSparxLiveOutOfBandResponse.createNonLinearAdsSerializer();
            case 7:
                // Returns the shared INSTANCE object instead of building one, so all instances
                // made with index 7 hand out the same object.
                return SchemaScopeSerializer.INSTANCE;
            case 8:
                return IdentityConsentsV1Payload.consentItemsSerializer();
            case 9:
                return IdentityInterestsV1ContentType.createSerializer();
            case 10:
                return GpsSsaiInfo.createSerializer();
            case 11:
                return VideoFallbackConfig.createSerializer();
            case 12:
                return UiErrorPromptErrorV2Ui.createSerializer();
            case 13:
                return UiLaunchErrorV2Scope.createSerializer();
            case 14:
                return PlaybackRenditionChangedV1AudioRole.createSerializer();
            case 15:
                return InteractionSocialactivityV2Action.createSerializer();
            case 16:
                return DeserializedAdBreak.AdBreakType.createSerializer();
            case 17:
                return DownloadDownloadErrorErrorV1Scope.createSerializer();
            case 18:
                return IdentityAccountErrorV2Details.createSerializer();
            case 19:
                return LegacyAdBreakV1Payload.createSerializer();
            case 20:
                // Reaches its result through the nested OperationMode.Production type, while
                // SchemaNameFactory's index 19 calls createSerializer on OperationMode itself.
                return NielsenDcrPluginConfig.OperationMode.Production.productionSerializer();
            case 21:
                return IdentityFeatureFlagsErrorV2Classification.createSerializer();
            case 22:
                // Calls createSerializer on IdentityLookupErrorV2Error, whereas
                // SchemaNameFactory's index 21 calls createFieldSerializer on the same type.
                return IdentityLookupErrorV2Error.createSerializer();
            case 23:
                return DownloadInitiatedV2Download.createSerializer();
            // Reached by 24 and every other unmatched int, including negatives, so the switch
            // returns something for any index.
            default:
                return DownloadPendingV1Content.createSerializer();
        }
    }
}
