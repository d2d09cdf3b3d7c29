package app.instrumentation.defaults;

import com.veltavo.adtech.nielsen.dcr.module.NielsenDCRModule;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadDK;
import com.veltavo.player.common.models.TimedVideoMarker;
import com.veltavo.player.ui.core.view.ParentPlayerContainerView;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization.UiLocalizationErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1DownloadedAsset;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1DownloadedAsset;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV2Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV2Identity;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon.LegacyBeaconV2StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV2StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV3StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Track;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Track;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV2Response;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3Payload;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd;
import com.ralranex.gmss.models.AdSparxLinearAd;
import com.ralranex.player.bolt.pir.model.response.CDN;
import com.ralranex.player.overlay.beam.playercontrols.Speed1X;
import mappers.EventBatchMapper;

/**
 * The widest of the four suppliers, with 26 labelled slots from 0 to 25. Slot numbers mean nothing
 * outside this class. A given instance is tied to one slot through the final field.
 */
public final class QuaternaryDefaultsSupplier implements EventBatchMapper {
    /**
     * Values 0 to 25 select named entries. Everything else, including negatives and 26 upward,
     * takes the default entry without complaint.
     */
    public final int index;

    /**
     * No bounds check is done here or in invoke.
     */
    public QuaternaryDefaultsSupplier(int index) {
        this.index = index;
    }

    /**
     * Returns the slot's entry as Object for the caller to cast. Slots 2 to 4 are plain static
     * calls rather than serializer factories, so their result types differ from the rest. Every
     * call repeats the static call; nothing is remembered between invocations.
     */
    @Override
    public final Object invoke() {
        final int index = this.index;
        Object supplied;
        Object result;
        // Labels match by value, so case 1 printed before case 0 changes nothing. Renumbering
        // remaps entries for all existing indices, and a duplicate number is rejected at compile
        // time.
        switch (index) {
            case 1:
                supplied =
                        TimedVideoMarker.createAnnotationTypeSerializer();
                result = supplied;
                // Break stops the branch here. Without it, case 0 would run too and its entry
                // would end up in result.
                break;
            case 0:
                supplied =
                        DownloadProgressV1DownloadedAsset.mediaDownloadQualitySerializer();
                result = supplied;
                break;
            case 2:
                // Called at each invoke, not at construction, so two invocations of one instance
                // make two separate calls.
                supplied =
                        NielsenDCRModule.currentTimeMillis();
                result = supplied;
                break;
            case 3:
                supplied =
                        ParentPlayerContainerView.alwaysFalse();
                result = supplied;
                break;
            case 4:
                supplied = Speed1X.getPreviousSpeed();
                result = supplied;
                break;
            case 5:
                supplied =
                        InstrumentationRuntimeErrorV1Error.scopeSerializer();
                result = supplied;
                break;
            case 6:
                supplied =
                        AdSparxNonLinearAd.adVerificationsSerializer();
                result = supplied;
                break;
            case 7:
                supplied =
                        DownloadStateChangedV1DownloadedAsset.mediaDownloadQualitySerializer();
                result = supplied;
                break;
            case 8:
                supplied =
                        IdentityAccountV2Details.actionSerializer();
                result = supplied;
                break;
            case 9:
                supplied =
                        PlaybackBufferV1Track.textRoleSerializer();
                result = supplied;
                break;
            case 10:
                supplied =
                        PlaybackPlaybackErrorErrorV2Error.scopeSerializer();
                result = supplied;
                break;
            case 11:
                // Here the simple name AdSparxLinearAd is imported from com.ralranex.gmss.models, while
                // the other suppliers bind it to the timeline provider's gmss class. The same name
                // means a different class in this file.
                supplied =
                        AdSparxLinearAd.viewableImpressionSerializer();
                result = supplied;
                break;
            case 12:
                supplied =
                        IdentityLookupV2Identity.authMethodSerializer();
                result = supplied;
                break;
            case 13:
                supplied =
                        IdentityRegistrationV1Payload.registrationActionSerializer();
                result = supplied;
                break;
            case 14:
                supplied =
                        CDN.cdnAlternatesListSerializer();
                result = supplied;
                break;
            case 15:
                supplied =
                        UiLocalizationErrorV2Error.classificationSerializer();
                result = supplied;
                break;
            case 16:
                supplied =
                        UiRouteErrorV1Scope.createSerializer();
                result = supplied;
                break;
            case 17:
                supplied =
                        PlaybackSeekV1Action.createSerializer();
                result = supplied;
                break;
            case 18:
                supplied =
                        PlaybackTrackSelectedV1Track.audioRoleSerializer();
                result = supplied;
                break;
            case 19:
                supplied =
                        RequestMeasureV2Response.errorCodesSerializer();
                result = supplied;
                break;
            case 20:
                supplied =
                        TestTestEventV3Payload.anotherTestEnumChildSerializer();
                result = supplied;
                break;
            case 21:
                supplied =
                        LegacyBeaconV2StreamType.streamTypeSerializer();
                result = supplied;
                break;
            case 22:
                supplied =
                        NielsenPayloadDK.eventSerializer();
                result = supplied;
                break;
            case 23:
                supplied =
                        LegacyChapterV2StreamType.enumSerializer();
                result = supplied;
                break;
            case 24:
                supplied =
                        LegacyPlaybackV2CastType.createSerializer();
                result = supplied;
                break;
            case 25:
                supplied =
                        LegacyVideoPlayerV3StreamType.createSerializer();
                result = supplied;
                break;
            // Any index outside 0 to 25 ends up here, so a caller with a stale or mistyped slot
            // gets this entry instead of an exception.
            default:
                supplied =
                        IdentityRegistrationErrorV1Scope.createSerializer();
                result = supplied;
        }

        return result;
    }
}
