/*
 * Supplies, through EventBatchMapper's invoke, one object picked by an integer fixed at
 * construction. Indexes 0 to 22 each map to one static call on a schema or ad-model type, mostly
 * createSerializer or a similarly named method. Index 6 returns the SchemaNameSerializer
 * singleton, and any other index gets DownloadPendingV1AssetType's result. The index is the only
 * state, so one instance always takes the same branch, and the caller must cast the Object result
 * to the type its index produces.
 */
package app.factories;

import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenAdMetadataSE;
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak;
import com.veltavo.player.common.models.Playable;
import com.veltavo.player.featureconfig.VideoCodecStreamMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV1ErrorCategory;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags.IdentityFeatureFlagsErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup.IdentityLookupErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV4Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV2Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated.DownloadInitiatedV1MediaDownloadQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1AssetType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV1Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.scroll.InteractionScrollV1Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV1Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure.PerformanceMeasureV1StartMarkName;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdCompanion;
import com.ralranex.gmss.models.AdSparxNonLinearAd;

import functions.EventBatchMapper;
import serialization.SchemaNameSerializer;

// Returns the value selected by the index given at construction.
public final class SchemaNameFactory implements EventBatchMapper {
    /**
     * Final selector consulted on every invoke. Values 0 to 22 hit explicit cases, and every other
     * value, including negatives, reaches the default.
     */
    public final int index;

    /**
     * Accepts any int without a range check; an out-of-range index does not fail here or later, it
     * just selects the default.
     */
    public SchemaNameFactory(int i) {
        this.index = i;
    }

    /**
     * Calls the chosen factory method afresh on every invoke, so whether repeated calls return the
     * same object depends on that method. The exception is index 6, which reads a static field.
     */
    @Override // functions.EventBatchMapper
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return IdentitySignInErrorV1Details.createSerializer();
            case 1:
                return NielsenAdMetadataSE.createSerializer();
            case 2:
                return DownloadRenewalCompletedV1Content.createSerializer();
            case 3:
                return Playable.adParamSerializer();
            case 4:
                return AdSparxAdCompanion.staticResourceSerializer();
            case 5:
                return PerformanceMeasureV1StartMarkName.createSerializer();
            case 6:
                // Reads the shared INSTANCE field, so every instance built with index 6 returns
                // the identical object.
                return SchemaNameSerializer.INSTANCE;
            case 7:
                return PlaybackPlaybackErrorErrorV4Scope.createSerializer();
            case 8:
                return IdentityInterestsV1Action.createSerializer();
            case 9:
                return AdSparxNonLinearAd.Events.clickTrackingSerializer();
            case 10:
                return VideoCodecStreamMode.createSerializer();
            case 11:
                return UiErrorPromptErrorV2Type.createSerializer();
            case 12:
                return UiLaunchErrorV2Payload.createSerializer();
            case 13:
                return InteractionScrollV1Type.createSerializer();
            case 14:
                return InteractionSocialactivityV1Payload.createSerializer();
            case 15:
                return DeserializedAdBreak.AdBreakPosition.createSerializer();
            case 16:
                return DownloadDownloadErrorErrorV1ErrorCategory.createSerializer();
            case 17:
                return IdentityAccountErrorV2Classification.createSerializer();
            case 18:
                return LegacyAdBreakV1Content.createSerializer();
            case 19:
                return NielsenDcrPluginConfig.OperationMode.createSerializer();
            case 20:
                return IdentityFeatureFlagsErrorV1Scope.createSerializer();
            case 21:
                // Uses createFieldSerializer on IdentityLookupErrorV2Error, while
                // SchemaScopeFactory's index 22 calls createSerializer on the same type, so the
                // two factories hand out different calls for it.
                return IdentityLookupErrorV2Error.createFieldSerializer();
            case 22:
                return DownloadInitiatedV1MediaDownloadQuality.createSerializer();
            // Reached by 23 and every other unmatched index, including negatives, so the switch
            // itself never leaves an index without a result.
            default:
                return DownloadPendingV1AssetType.createSerializer();
        }
    }
}
