package app.factories;

import com.veltavo.adtech.common.models.DeviceType;
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenContentMetadataSE;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak;
import com.veltavo.player.castsender.RemotePlayerEventBus;
import com.veltavo.player.common.models.StreamInfo;
import com.veltavo.player.reporting.ForensicsFlowMessage;
import com.ralranex.adtech.bolt.BoltNonLinearAdsResponse;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan.CommercePlanErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV2AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV3Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1Ad;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.purchase.CommercePurchaseV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV2Download;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1PackageType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV1VideoTrack;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV3Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV1StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1Track;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxIcon;
import com.ralranex.gmss.models.GpsSsaiInfo;

import functions.Supplier;

// Supplies one of several values, chosen by the id given at construction.
public final class SchemaFactoryBatchTwo implements Supplier {
    /**
     * Set once and never changed, so the branch chosen by invoke is the same for the whole life of
     * the instance.
     */
    public final int classId;

    /**
     * No validation happens: ids outside 0 to 23 are kept as given and are resolved by the default
     * branch when invoke runs.
     */
    public SchemaFactoryBatchTwo(int i) {
        this.classId = i;
    }

    /**
     * Each call runs the chosen static method again, because no result is held by this class.
     */
    @Override // functions.Supplier
    public final Object invoke() {
        // The id-to-value mapping is positional and the return type is plain Object. A caller has
        // to cast to the type its id selects, and moving a case silently changes what callers of
        // that id receive.
        switch (this.classId) {
            case 0:
                return IdentitySignInErrorV2AuthMethod.buildSerializer();
            case 1:
                return NielsenContentMetadataSE.createIspremiumSerializer();
            case 2:
                return DownloadRenewalCompletedV1VideoTrack.drmTypeSerializer();
            case 3:
                return StreamInfo.periodsSerializer();
            // This branch returns the result of returnUnit rather than a serializer, so it cannot
            // be cast the way the neighbouring cases are.
            case 4:
                return RemotePlayerEventBus.returnUnit();
            case 5:
                return ForensicsFlowMessage.createExtrasSerializer();
            case 6:
                return BoltNonLinearAdsResponse.Slot.Events.impressionsSerializer();
            case 7:
                return AdSparxIcon.iconViewTrackingSerializer();
            case 8:
                return PlaybackChapterV1Details.getPositionSerializer();
            case 9:
                return IdentityInterestsV2Action.enumSerializer();
            case 10:
                return GpsSsaiInfo.VendorAttributes.videoViewSerializer();
            case 11:
                return DeviceType.AndroidAutomotive.automotiveSerializer();
            case 12:
                return UiErrorPromptErrorV3Error.scopeSerializer();
            case 13:
                return AdNonlinearErrorV1Error.classificationSerializer();
            case 14:
                return PlaybackRenditionChangedV1Track.textRoleSerializer();
            case 15:
                return CommercePlanErrorV1Error.classificationSerializer();
            case 16:
                return InteractionSocialactivityV3Action.createSerializer();
            case 17:
                return DeserializedAdBreak.Events.pausesSerializer();
            case 18:
                return DownloadDownloadErrorErrorV2Error.classificationSerializer();
            case 19:
                return AdInitiatedV1Ad.adTypeSerializer();
            case 20:
                return LegacyAdBreakV1StreamType.createSerializer();
            case 21:
                return CommercePurchaseV1Action.createSerializer();
            case 22:
                return DownloadExpiredV2Download.expirationReasonSerializer();
            case 23:
                return LegacyVideoPlayerV1Payload.actionSerializer();
            // Ids below 0 or above 23 also reach this branch. Because a wrong id gets the
            // download-pending package-type serializer rather than an exception, mistakes surface
            // only where the value is used.
            default:
                return DownloadPendingV1PackageType.createSerializer();
        }
    }
}
