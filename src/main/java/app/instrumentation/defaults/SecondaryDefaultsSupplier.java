/*
 * Maps an int fixed at construction to one of twenty-six values returned by invoke. All but one
 * are kotlinx.serialization serializers for generated schema enums, a StreamMode subtype and ad
 * models. The remaining branch returns the beacons value of the video view beacon timeline. The
 * constructor just stores the index, and invoke evaluates only the selected branch, at each call.
 * Indices 0 through 24 have branches and every other int takes the default.
 */
package app.instrumentation.defaults;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.veltavo.adtech.sdk.videoview.domain.VideoViewBeaconTimelineKt;
import com.veltavo.player.common.models.StreamMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV2AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1StreamVideoCodec;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1TextRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1AudioRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV2Method;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3Foo;
import com.ralranex.gmss.models.AdSparxIcon;

/**
 * Has the same shape as the other defaults suppliers but its own index space. Index 1 here gives
 * StartOverOnNow, while the same index gives StartOverLive in PrimaryDefaultsSupplier and Vod in
 * TertiaryDefaultsSupplier.
 */
public final class SecondaryDefaultsSupplier implements Function0 {
    /**
     * Chooses the branch for every invoke of this instance and is never range-checked.
     */
    public final int index;

    public SecondaryDefaultsSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        final int index = this.index;
        Object supplied;
        Object result;
        // Cases are independent because each one breaks. Example: index 8 returns getBeacons(),
        // index 3 a list-of-String serializer, and index 25 goes to default.
        switch (index) {
            case 1:
                supplied =
                        StreamMode.StartOverOnNow.INSTANCE.serializer();
                result = supplied;
                break;
            case 0:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1Name.Companion.serializer();
                result = supplied;
                break;
            case 2:
                supplied =
                        InstrumentationRuntimeErrorV1Classification.Companion.serializer();
                result = supplied;
                break;
            case 3:
                supplied =
                        BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
                result = supplied;
                break;
            case 4:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1State.Companion.serializer();
                result = supplied;
                break;
            case 5:
                supplied =
                        IdentityAccountV2Action.Companion.serializer();
                result = supplied;
                break;
            case 6:
                supplied =
                        PlaybackBufferV1TextRole.Companion.serializer();
                result = supplied;
                break;
            case 7:
                supplied =
                        PlaybackPlaybackErrorErrorV2Classification.Companion.serializer();
                result = supplied;
                break;
            case 8:
                supplied =
                        VideoViewBeaconTimelineKt.getBeacons();
                result = supplied;
                break;
            case 9:
                supplied =
                        BuiltinSerializersKt.ListSerializer(AdSparxIcon.IconClick.IconFallbackImage.Companion.serializer());
                result = supplied;
                break;
            case 10:
                supplied =
                        IdentityLookupV2AuthMethod.Companion.serializer();
                result = supplied;
                break;
            case 11:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV3Scope.Companion.serializer();
                result = supplied;
                break;
            case 12:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionend.PlaybackInfoResolutionEndV1InfoResolutionSource.Companion.serializer();
                result = supplied;
                break;
            case 13:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization.UiLocalizationErrorV1Classification.Companion.serializer();
                result = supplied;
                break;
            case 14:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV1Classification.Companion.serializer();
                result = supplied;
                break;
            case 15:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.modeselected.PlaybackModeSelectedV1DisplayMode.Companion.serializer();
                result = supplied;
                break;
            case 16:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV2Method.Companion.serializer();
                result = supplied;
                break;
            case 17:
                supplied =
                        PlaybackTrackSelectedV1AudioRole.Companion.serializer();
                result = supplied;
                break;
            case 18:
                supplied =
                        RequestMeasureV2Method.Companion.serializer();
                result = supplied;
                break;
            case 19:
                supplied =
                        TestTestEventV3Foo.Companion.serializer();
                result = supplied;
                break;
            case 20:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon.LegacyBeaconV2StreamType.Companion.serializer();
                result = supplied;
                break;
            case 21:
                supplied =
                        com.veltavo.adtech.sdk.nielsen.dcr.domain.YesNo.Companion.serializer();
                result = supplied;
                break;
            case 22:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV2CastType.Companion.serializer();
                result = supplied;
                break;
            case 23:
                supplied =
                        LegacyPlaybackV1StreamVideoCodec.Companion.serializer();
                result = supplied;
                break;
            case 24:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV3StreamType.Companion.serializer();
                result = supplied;
                break;
            default:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV1Classification.Companion.serializer();
                result = supplied;
        }

        // The caller casts according to the index it used. Index 8 yields the beacons value, not a
        // serializer.
        return result;
    }
}
