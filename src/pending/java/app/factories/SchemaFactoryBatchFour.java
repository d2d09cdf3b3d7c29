package app.factories;

import com.veltavo.adtech.common.models.DeviceType;
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenDeviceInfoSE;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdExtension;
import com.veltavo.player.common.models.StreamInfo;
import com.veltavo.player.connectivity.LegacyConnectivityProvider;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan.CommercePlanErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV2ErrorReason;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV2Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV3Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1AdBreakType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.purchase.CommercePurchaseV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV2ExpirationReason;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1VideoTrack;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV2Download;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2Interest;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV4Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV2CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1TextRole;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxIcon;
import com.ralranex.gmss.models.GpsTimelineEntry;

import functions.Supplier;

// Supplies one of several values, chosen by the id given at construction.
public final class SchemaFactoryBatchFour implements Supplier {
    /**
     * Immutable after construction, which ties each instance to one branch of invoke.
     */
    public final int classId;

    /**
     * The id is taken as is; 0 to 21 pick explicit cases, and anything else, negative or too
     * large, is handled by the default branch.
     */
    public SchemaFactoryBatchFour(int i) {
        this.classId = i;
    }

    /**
     * The chosen static method is called anew on each invocation; this class does not keep the
     * result.
     */
    @Override // functions.Supplier
    public final Object invoke() {
        // The mapping is by position and the return type is Object, so the caller must cast to the
        // type its id selects. Renumbering cases changes the result for existing ids without any
        // compile-time signal.
        switch (this.classId) {
            case 0:
                return IdentitySignInErrorV2Details.authMethodSerializer();
            case 1:
                return NielsenDeviceInfoSE.booleanAsStringSerializer();
            case 2:
                return DownloadRenewalCompletedV2Download.mediaQualitySerializer();
            case 3:
                return StreamInfo.typeSerializer();
            case 4:
                return AdSparxIcon.htmlResourcesSerializer();
            // This id yields the result of buildNetworkRequest, not a serializer, so a caller
            // treating every id alike would get an unexpected type here.
            case 5:
                return LegacyConnectivityProvider.buildNetworkRequest();
            case 6:
                return PlaybackChapterV1TextRole.createSerializer();
            case 7:
                return IdentityInterestsV2Interest.itemsSerializer();
            case 8:
                return GpsTimelineEntry.Schema.enumSerializer();
            case 9:
                return DeviceType.FireTablet.fireTabletSerializer();
            case 10:
                return UiErrorPromptErrorV3Scope.createSerializer();
            case 11:
                return AdNonlinearErrorV1Scope.createSerializer();
            case 12:
                return CommercePlanErrorV1Scope.createSerializer();
            case 13:
                return InteractionSocialactivityV4Action.enumSerializer();
            case 14:
                return DeserializedAdExtension.wrapperAdVerificationListSerializer();
            case 15:
                return DownloadDownloadErrorErrorV2ErrorReason.createSerializer();
            case 16:
                return AdInitiatedV1AdBreakType.createSerializer();
            case 17:
                return LegacyAdBreakV2CastType.createSerializer();
            case 18:
                return IdentityConsentErrorV1Classification.createSerializer();
            case 19:
                return CommercePurchaseV1Details.actionSerializer();
            case 20:
                return DownloadExpiredV2ExpirationReason.enumSerializer();
            case 21:
                return LegacyVideoPlayerV1Payload.playbackTypeSerializer();
            // Every unmatched id lands here, so an out-of-range value silently returns the
            // download-pending package-type serializer.
            default:
                return DownloadPendingV1VideoTrack.packageTypeSerializer();
        }
    }
}
