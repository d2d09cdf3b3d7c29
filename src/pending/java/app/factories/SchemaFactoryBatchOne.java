package app.factories;

import com.veltavo.adtech.common.models.DeviceType;
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenContentMetadataSE;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak;
import com.veltavo.player.common.models.StreamInfo;
import com.veltavo.player.ui.common.util.ImageUtilitiesKt;
import com.ralranex.adtech.bolt.BoltNonLinearAdsResponse;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan.CommercePlanErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV2Download;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags.IdentityFeatureFlagsErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV3Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV1Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1MediaDownloadQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV1PackageType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV1InterestItem;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV1PlaybackType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV1CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionstart.PlaybackInfoResolutionStartV1Playback;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1Track;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdVerification;
import com.ralranex.gmss.models.GpsSsaiInfo;

import functions.Supplier;
import tv.milevex.videolib.PlayerSDKGlobalInitializer;

// Supplies one of several values, chosen by the id given at construction.
public final class SchemaFactoryBatchOne implements Supplier {
    /**
     * Fixed at construction, so every invoke on this instance takes the same branch; one instance
     * stands for exactly one value source.
     */
    public final int classId;

    /**
     * Any int is accepted and no range check is made, so an id outside 0 to 24 is not rejected
     * here or later and quietly selects the default branch.
     */
    public SchemaFactoryBatchOne(int i) {
        this.classId = i;
    }

    /**
     * Nothing is cached in this class: each call runs the selected static method again. Whether
     * the result is a shared object is decided by that method, not here.
     */
    @Override // functions.Supplier
    public final Object invoke() {
        // The result is typed only as Object, so the caller must know which type its id maps to
        // and cast to match. Ids are positional, so renumbering or reordering cases changes what
        // every existing holder of an id receives.
        switch (this.classId) {
            case 0:
                return IdentitySignInErrorV1Scope.buildSerializer();
            case 1:
                return NielsenContentMetadataSE.createDurationSerializer();
            case 2:
                return DownloadRenewalCompletedV1PackageType.createSerializer();
            case 3:
                return StreamInfo.providerSerializer();
            // Not every id maps to a serializer; this one returns whatever getUnitValue yields, so
            // a caller expecting a serializer here would fail on the cast.
            case 4:
                return ImageUtilitiesKt.getUnitValue();
            case 5:
                return BoltNonLinearAdsResponse.nonLinearAdsSerializer();
            case 6:
                return AdSparxAdVerification.javaScriptResourceSerializer();
            case 7:
                return PlaybackChapterV1Details.getActionSerializer();
            case 8:
                return IdentityInterestsV1InterestItem.contentTypeSerializer();
            case 9:
                return GpsSsaiInfo.VendorAttributes.nonLinearAdsSerializer();
            case 10:
                return DeviceType.Android.formFactorSerializer();
            case 11:
                return UiErrorPromptErrorV3Error.classificationSerializer();
            case 12:
                return PlaybackInfoResolutionStartV1Playback.infoResolutionSourceSerializer();
            case 13:
                return AdNonlinearErrorV1Classification.createSerializer();
            case 14:
                return PlaybackRenditionChangedV1Track.audioRoleSerializer();
            case 15:
                return CommercePlanErrorV1Classification.createSerializer();
            case 16:
                return InteractionSocialactivityV2Payload.getContentTypeSerializer();
            case 17:
                return DeserializedAdBreak.Events.resumesSerializer();
            case 18:
                return DownloadDownloadErrorErrorV2Download.mediaQualitySerializer();
            case 19:
                return IdentityAccountErrorV2Scope.createSerializer();
            case 20:
                return PlayerSDKGlobalInitializer.LabsInstrumentationConfiguration.enabledSinksSerializer();
            case 21:
                return LegacyAdBreakV1PlaybackType.createSerializer();
            case 22:
                return IdentityFeatureFlagsErrorV2Scope.createSerializer();
            case 23:
                return DownloadExpiredV1Content.getAssetTypeSerializer();
            case 24:
                return LegacyVideoPlayerV1CastType.createSerializer();
            // Negative ids and ids of 25 or more end up here as well. A mistyped id therefore
            // yields the download-pending quality serializer instead of an error.
            default:
                return DownloadPendingV1MediaDownloadQuality.createSerializer();
        }
    }
}
