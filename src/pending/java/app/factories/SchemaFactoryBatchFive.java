/*
 * Maps an id stored at construction to the result of one static factory call, chosen afresh on
 * each invoke. It implements functions.Supplier rather than kotlin's Function0, and every branch
 * delegates to a method on the named type instead of building serializers inline, so what each id
 * yields, and whether that result is cached, is decided in those methods. Ids 0 through 26 have
 * branches, and any other int returns NavigationBrowseV3Content.typeSerializer().
 */
package app.factories;

import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap;
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenPayloadSE;
import com.veltavo.adtech.sdk.core.telemetry.CorePlaybackAttributesImpl;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenAdMetadataDK;
import com.veltavo.player.cast.customtrackmessage.CastCustomMessageResponse;
import com.veltavo.player.common.models.StreamInfo;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan.CommercePlanErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor.PlatformVendorErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV3Ui;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak.AdAdBreakV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV3Download;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV4Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV1CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV1StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse.NavigationBrowseV3Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.forensics.PerformanceForensicsV1Payload;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxIcon;
import com.ralranex.gmss.CreateGpsSsaiInfoFromJsonStringKt;
import com.ralranex.gmss.models.AdSparxAdBreak;
import com.ralranex.gmss.models.ViewableImpression;

import functions.Supplier;
import tv.milevex.videolib.PlayerSDKPlayerManager;

// Supplies one of several values, chosen by the id given at construction.
public final class SchemaFactoryBatchFive implements Supplier {
    /**
     * Read by each invoke call to pick which factory method runs; final, so one instance always
     * calls the same method.
     */
    public final int classId;

    /**
     * Accepts any int without checks; an id outside 0 to 26 is only noticed as the default
     * branch's result.
     */
    public SchemaFactoryBatchFive(int i) {
        this.classId = i;
    }

    /**
     * The method is called again on every invocation, so any side effects of the chosen factory
     * method repeat as well.
     */
    @Override // functions.Supplier
    public final Object invoke() {
        // Each case returns the delegate's result directly, so exactly one factory method runs per
        // call.
        switch (this.classId) {
            case 0:
                return IdentitySignInErrorV2Scope.createSerializer();
            case 1:
                return NielsenPayloadSE.payloadTypeSerializer();
            case 2:
                return PerformanceForensicsV1Payload.createTaskItemsSerializer();
            case 3:
                // Reaches into the nested StreamInfo.DrmInfo type for its
                // expirationReasonSerializer factory.
                return StreamInfo.DrmInfo.expirationReasonSerializer();
            case 4:
                return CorePlaybackAttributesImpl.streamingManifestTypeSerializer();
            case 5:
                return CastCustomMessageResponse.createSerializer();
            case 6:
                return AdSparxIcon.IconClick.iconClickTrackingSerializer();
            case 7:
                return PlatformConfigurationErrorV1Error.scopeSerializer();
            case 8:
                return PlatformVendorErrorV1Error.scopeSerializer();
            case 9:
                // The Kt suffix marks the Kotlin file-level class that holds this top-level
                // decoder factory function.
                return CreateGpsSsaiInfoFromJsonStringKt.createGpsSsaiInfoDecoder();
            case 10:
                return AdSparxAdBreak.adSerializer();
            case 11:
                // Invoked through the ViewableImpression class, whose stringListSerializer
                // supplies the value for id 11.
                return ViewableImpression.stringListSerializer();
            case 12:
                return UiErrorPromptErrorV3Ui.createErrorIdsSerializer();
            case 13:
                return AdBeaconErrorV1Classification.createSerializer();
            case 14:
                return AdAdBreakV1Details.actionSerializer();
            case 15:
                return CommercePlanErrorV2Error.scopeSerializer();
            case 16:
                return InteractionSocialactivityV4Type.createSerializer();
            case 17:
                return DownloadDownloadErrorErrorV3Classification.createSerializer();
            case 18:
                return LegacyAdV1CastType.createSerializer();
            case 19:
                // Returns whatever PlayerSDKPlayerManager.logBackButtonPressed() returns; its name
                // does not follow the serializer naming of its neighbours, so callers should check
                // that method before casting the value for id 19.
                return PlayerSDKPlayerManager.logBackButtonPressed();
            case 20:
                return LegacyAdBreakV2Payload.playbackTypeSerializer();
            case 21:
                return IdentityConsentErrorV1Error.scopeSerializer();
            case 22:
                return NielsenAdMetadataDK.adTypeSerializer();
            case 23:
                return LegacyChapterV1CastType.createSerializer();
            case 24:
                return DownloadExpiredV3Download.mediaQualitySerializer();
            case 25:
                // Delegates to ChannelMap's createMappingListSerializer for id 25.
                return ChannelMap.createMappingListSerializer();
            case 26:
                // Uses buildSerializer, where most neighbouring branches use createSerializer or a
                // named field serializer.
                return LegacyVideoPlayerV1StreamType.buildSerializer();
            // Runs for every id other than 0 to 26, for example 27 or -1, without signalling an
            // error.
            default:
                return NavigationBrowseV3Content.typeSerializer();
        }
    }
}
