package app.instrumentation.defaults;

import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenContentMetadataSE;
import com.veltavo.adtech.sdk.videoview.domain.VideoViewBeaconTimelineKt;
import com.veltavo.player.common.models.StreamMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV3Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization.UiLocalizationErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1Cdn;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1DownloadState;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV2AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV2Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon.LegacyBeaconV2Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1StreamVideoCodec;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV3Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1TextRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionend.PlaybackInfoResolutionEndV1Playback;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.modeselected.PlaybackModeSelectedV1Player;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1AudioRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV2Method;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3Foo;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd;
import com.ralranex.gmss.models.AdSparxIcon;
import mappers.EventBatchMapper;

/**
 * Same slot scheme as the other suppliers in this package, with its own set of entries. Slot
 * numbers are only meaningful per class, so slot 3 here and slot 3 in PrimaryDefaultsSupplier
 * return unrelated values. The final field fixes each instance to one slot.
 */
public final class SecondaryDefaultsSupplier implements EventBatchMapper {
    /**
     * Slots 0 to 24 have entries. Anything else, negative values included, is handled by default
     * rather than rejected.
     */
    public final int index;

    /**
     * No validation happens here; the index is read only inside invoke.
     */
    public SecondaryDefaultsSupplier(int index) {
        this.index = index;
    }

    /**
     * Returns the entry for this instance's slot as Object and repeats the static call on every
     * invocation, since no result is stored here. Callers cast to the type their slot produces;
     * not every entry comes from a method named as a serializer, as slot 8 shows.
     */
    @Override
    public final Object invoke() {
        final int index = this.index;
        Object supplied;
        Object result;
        // Labels are matched by value, so the position of case 1 above case 0 has no effect.
        // Renumbering a label remaps that entry for every caller holding that index.
        switch (index) {
            case 1:
                supplied =
                        StreamMode.StartOverOnNow.createSerializer();
                result = supplied;
                // Break keeps each slot to a single call. Dropping it lets the next case run as
                // well and overwrite result.
                break;
            case 0:
                supplied =
                        DownloadProgressV1Cdn.createNameSerializer();
                result = supplied;
                break;
            case 2:
                supplied =
                        InstrumentationRuntimeErrorV1Classification.buildSerializer();
                result = supplied;
                break;
            case 3:
                supplied =
                        AdSparxLinearAd.Events.skipsSerializer();
                result = supplied;
                break;
            case 4:
                supplied =
                        DownloadStateChangedV1DownloadState.stateSerializer();
                result = supplied;
                break;
            case 5:
                supplied =
                        IdentityAccountV2Action.createSerializer();
                result = supplied;
                break;
            case 6:
                supplied =
                        PlaybackBufferV1TextRole.createSerializer();
                result = supplied;
                break;
            case 7:
                supplied =
                        PlaybackPlaybackErrorErrorV2Classification.createSerializer();
                result = supplied;
                break;
            case 8:
                supplied =
                        VideoViewBeaconTimelineKt.getBeaconThresholds();
                result = supplied;
                break;
            case 9:
                supplied =
                        AdSparxIcon.IconClick.fallbackImageListSerializer();
                result = supplied;
                break;
            case 10:
                supplied =
                        IdentityLookupV2AuthMethod.createSerializer();
                result = supplied;
                break;
            case 11:
                supplied =
                        UiComponentErrorV3Error.scopeSerializer();
                result = supplied;
                break;
            case 12:
                supplied =
                        PlaybackInfoResolutionEndV1Playback.infoResolutionSourceSerializer();
                result = supplied;
                break;
            case 13:
                supplied =
                        UiLocalizationErrorV1Error.classificationSerializer();
                result = supplied;
                break;
            case 14:
                supplied =
                        UiRouteErrorV1Error.getClassificationSerializer();
                result = supplied;
                break;
            case 15:
                supplied =
                        PlaybackModeSelectedV1Player.displayModeSerializer();
                result = supplied;
                break;
            case 16:
                supplied =
                        InteractionSearchV2Details.methodSerializer();
                result = supplied;
                break;
            case 17:
                supplied =
                        PlaybackTrackSelectedV1AudioRole.createSerializer();
                result = supplied;
                break;
            case 18:
                supplied =
                        RequestMeasureV2Method.createSerializer();
                result = supplied;
                break;
            case 19:
                supplied =
                        TestTestEventV3Foo.createSerializer();
                result = supplied;
                break;
            case 20:
                supplied =
                        LegacyBeaconV2Content.getStreamTypeSerializer();
                result = supplied;
                break;
            case 21:
                supplied =
                        NielsenContentMetadataSE.isautoplaySerializer();
                result = supplied;
                break;
            case 22:
                supplied =
                        LegacyChapterV2Payload.castTypeSerializer();
                result = supplied;
                break;
            case 23:
                supplied =
                        LegacyPlaybackV1StreamVideoCodec.createSerializer();
                result = supplied;
                break;
            case 24:
                supplied =
                        LegacyVideoPlayerV3Payload.streamTypeSerializer();
                result = supplied;
                break;
            // Reached for any index outside 0 to 24, for example 25 or -1. It uses the
            // classification member, while TertiaryDefaultsSupplier's default uses the scope
            // member of the same class.
            default:
                supplied =
                        IdentityRegistrationErrorV1Error.classificationSerializer();
                result = supplied;
        }

        return result;
    }
}
