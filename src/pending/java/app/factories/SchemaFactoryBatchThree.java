package app.factories;

import com.veltavo.adtech.common.models.DeviceType;
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenContentMetadataSE;
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak;
import com.veltavo.player.common.models.StreamInfo;
import com.ralranex.adtech.bolt.BoltNonLinearAdsResponse;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan.CommercePlanErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV3Request;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1AdBreak;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.purchase.CommercePurchaseV1CredentialStatus;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV2Download;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1VideoTrack;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV1VideoTrack;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2Interest;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV3Activity;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Position;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1VideoDynamicRange;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxIcon;
import com.ralranex.gmss.models.GpsTimelineEntry;

import functions.Supplier;

// Supplies one of several values, chosen by the id given at construction.
public final class SchemaFactoryBatchThree implements Supplier {
    /**
     * Never reassigned, so all invocations on one instance resolve to the same source.
     */
    public final int classId;

    /**
     * The constructor stores the id without any check; valid explicit ids are 0 to 22, and every
     * other value is resolved by the default branch.
     */
    public SchemaFactoryBatchThree(int i) {
        this.classId = i;
    }

    /**
     * The static call is repeated on every invocation, since this class keeps no result of its
     * own.
     */
    @Override // functions.Supplier
    public final Object invoke() {
        // Values come back as Object and are picked by position. Callers must cast to the type
        // their id selects, and inserting a case in the middle shifts the meaning of every later
        // id.
        switch (this.classId) {
            case 0:
                return IdentitySignInErrorV2Classification.buildSerializer();
            case 1:
                return NielsenContentMetadataSE.createIsAutoplaySerializer();
            case 2:
                return DownloadRenewalCompletedV1VideoTrack.packageTypeSerializer();
            case 3:
                return StreamInfo.videoMarkersSerializer();
            case 4:
                return BoltNonLinearAdsResponse.Slot.Events.completeSerializer();
            case 5:
                return AdSparxIcon.staticResourcesSerializer();
            case 6:
                return PlaybackAttributesImpl.createStreamingManifestTypeSerializer();
            case 7:
                return PlaybackChapterV1Position.createSerializer();
            case 8:
                return IdentityInterestsV2Interest.actionSerializer();
            case 9:
                return GpsTimelineEntry.Event.schemaSerializer();
            case 10:
                return DeviceType.AndroidTv.androidTvSerializer();
            case 11:
                return UiErrorPromptErrorV3Request.traceIdsSerializer();
            case 12:
                return AdNonlinearErrorV1Error.scopeSerializer();
            case 13:
                return PlaybackRenditionChangedV1VideoDynamicRange.createSerializer();
            case 14:
                return CommercePlanErrorV1Error.scopeSerializer();
            case 15:
                return InteractionSocialactivityV3Activity.actionSerializer();
            case 16:
                return DeserializedAdBreak.Events.skipsSerializer();
            case 17:
                return DownloadDownloadErrorErrorV2Error.scopeSerializer();
            case 18:
                return AdInitiatedV1AdBreak.adBreakTypeSerializer();
            case 19:
                return LegacyAdBreakV2Action.createSerializer();
            case 20:
                return CommercePurchaseV1CredentialStatus.createSerializer();
            case 21:
                return DownloadExpiredV2Download.mediaQualitySerializer();
            case 22:
                return LegacyVideoPlayerV1Payload.castTypeSerializer();
            // This is also where any id outside 0 to 22 ends up, negatives included. A bad id
            // therefore yields the download-pending DRM-type serializer instead of failing fast.
            default:
                return DownloadPendingV1VideoTrack.drmTypeSerializer();
        }
    }
}
