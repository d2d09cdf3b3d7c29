package app.factories;

import com.veltavo.adtech.common.models.DeviceType;
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenAdMetadataSE;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak;
import com.veltavo.player.common.models.StreamInfo;
import com.veltavo.player.ui.common.util.ImageUtilitiesKt;
import com.ralranex.adtech.bolt.BoltNonLinearAdsRequestKt;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV2Download;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags.IdentityFeatureFlagsErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV1Method;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV3Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV1AssetType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1DrmType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV1MediaDownloadQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV1Interest;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV2ContentType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1AudioRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionstart.PlaybackInfoResolutionStartV1InfoResolutionSource;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1TextRole;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdCompanion;
import com.ralranex.gmss.models.GpsSsaiInfo;

import functions.EventBatchMapper;

// Returns the value selected by the index given at construction.
public final class SchemaMiscFactory implements EventBatchMapper {
    /**
     * Fixed once in the constructor, so every invoke on this object takes the same branch.
     */
    public final int index;

    /**
     * No range check on the argument. Indices other than 0 to 21, negatives included, quietly map
     * to the default branch.
     */
    public SchemaMiscFactory(int i) {
        this.index = i;
    }

    /**
     * Returns Object because the branches produce unrelated types, some not serializers at all, so
     * casts must follow the index. The selected expression runs anew on each call.
     */
    @Override // functions.EventBatchMapper
    public final Object invoke() {
        // Case numbers form the lookup contract. Renumbering or inserting entries changes what an
        // index already used elsewhere returns.
        switch (this.index) {
            case 0:
                return IdentitySignInErrorV1Method.createSerializer();
            case 1:
                return NielsenAdMetadataSE.adIdxSerializer();
            case 2:
                return DownloadRenewalCompletedV1MediaDownloadQuality.createSerializer();
            case 3:
                return StreamInfo.mediaRepresentationTypeSerializer();
            case 4:
                // Comes from ImageUtilitiesKt rather than a schema class, so its type differs from
                // the serializer branches around it.
                return ImageUtilitiesKt.getUnitResult();
            case 5:
                // An encoder factory call, not a serializer method, so index 5 needs its own cast
                // at the call site.
                return BoltNonLinearAdsRequestKt.createEncoder();
            case 6:
                return AdSparxAdCompanion.Events.clickTrackingSerializer();
            case 7:
                return PlaybackChapterV1AudioRole.createSerializer();
            case 8:
                return IdentityInterestsV1Interest.itemsSerializer();
            case 9:
                return GpsSsaiInfo.VendorAttributes.nonLinearBreaksSerializer();
            case 10:
                return DeviceType.createSerializer();
            case 11:
                return UiErrorPromptErrorV3Classification.createSerializer();
            case 12:
                return PlaybackInfoResolutionStartV1InfoResolutionSource.createSerializer();
            case 13:
                return PlaybackRenditionChangedV1TextRole.createSerializer();
            case 14:
                return InteractionSocialactivityV2ContentType.createSerializer();
            case 15:
                return DeserializedAdBreak.Events.completeSerializer();
            case 16:
                return DownloadDownloadErrorErrorV2Download.createSerializer();
            case 17:
                return IdentityAccountErrorV2Error.createFieldSerializer();
            case 18:
                return LegacyAdBreakV1Payload.castTypeSerializer();
            case 19:
                return IdentityFeatureFlagsErrorV2Error.createFieldSerializer();
            case 20:
                return DownloadExpiredV1AssetType.createSerializer();
            case 21:
                return LegacyVideoPlayerV1Action.createSerializer();
            // Covers index 22 and any value no case names, e.g. -1 or 77. Introducing case 22
            // would move that index off this branch.
            default:
                return DownloadPendingV1DrmType.createSerializer();
        }
    }
}
