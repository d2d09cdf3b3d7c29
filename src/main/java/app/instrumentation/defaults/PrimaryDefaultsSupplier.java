/*
 * Returns one of twenty-six kotlinx.serialization serializers, picked by an int fixed at
 * construction, through Kotlin's zero-argument Function0 so that the choice is only evaluated when
 * invoke is called. The serializers cover generated instrumentation enums, a StreamMode subtype
 * and ad models. The constructor only stores the index. Each invoke runs the matching switch
 * branch again and caches nothing. Indices 0 through 24 have their own branch, and every other int
 * reaches the default. Callers receive Object and must cast to the serializer type that belongs to
 * the index they chose.
 */
package app.instrumentation.defaults;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import com.veltavo.player.common.models.StreamMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV1Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization.UiLocalizationErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1AssetType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1DeleteMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.labs.decisionaccessed.LabsDecisionAccessedV1Source;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon.LegacyBeaconV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionend.PlaybackInfoResolutionEndV1InfoResolutionSource;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.modeselected.PlaybackModeSelectedV1DisplayMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3EnumWithDefault;
import kotlin.jvm.functions.Function0;

/**
 * Raw Function0: invoke takes no arguments and its result depends only on index, so two instances
 * built with the same index run the same branch.
 */
public final class PrimaryDefaultsSupplier implements Function0 {
    /**
     * Picks the branch for every invoke of this instance. It is set once in the constructor and
     * never range-checked, so an out-of-range value is not rejected but lands in default.
     */
    public final int index;

    public PrimaryDefaultsSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        final int index = this.index;
        Object supplied;
        Object result;
        // Every case assigns and then breaks, so no case falls through, and placing case 1 above
        // case 0 changes nothing because the switch jumps straight to the matching label. Example:
        // index 1 gives the StartOverLive serializer, and index 25 or -1 gives the default.
        switch (index) {
            case 1:
                supplied =
                        StreamMode.StartOverLive.Companion.serializer();
                result = supplied;
                break;
            case 0:
                supplied =
                        DownloadProgressV1AssetType.Companion.serializer();
                result = supplied;
                break;
            case 2:
                supplied =
                        BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
                result = supplied;
                break;
            case 3:
                supplied =
                        DownloadStateChangedV1DeleteMethod.Companion.serializer();
                result = supplied;
                break;
            case 4:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV1AuthMethod.Companion.serializer();
                result = supplied;
                break;
            case 5:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Type.Companion.serializer();
                result = supplied;
                break;
            case 6:
                supplied =
                        PlaybackPlaybackErrorErrorV1Type.Companion.serializer();
                result = supplied;
                break;
            case 7:
                supplied =
                        BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
                result = supplied;
                break;
            case 8:
                supplied =
                        BuiltinSerializersKt.ListSerializer(com.ralranex.gmss.models.AdSparxNonLinearAd.Companion.serializer());
                result = supplied;
                break;
            case 9:
                supplied =
                        IdentityLookupV2Action.Companion.serializer();
                result = supplied;
                break;
            case 10:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV3Classification.Companion.serializer();
                result = supplied;
                break;
            case 11:
                supplied =
                        PlaybackInfoResolutionEndV1InfoResolutionSource.Companion.serializer();
                result = supplied;
                break;
            case 12:
                supplied =
                        UiLocalizationErrorV1Classification.Companion.serializer();
                result = supplied;
                break;
            case 13:
                supplied =
                        UiRouteErrorV1Classification.Companion.serializer();
                result = supplied;
                break;
            case 14:
                supplied =
                        PlaybackModeSelectedV1DisplayMode.Companion.serializer();
                result = supplied;
                break;
            case 15:
                supplied =
                        new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV2FilterParam.class), com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV2FilterParam.Companion.serializer());
                result = supplied;
                break;
            case 16:
                supplied =
                        LabsDecisionAccessedV1Source.Companion.serializer();
                result = supplied;
                break;
            case 17:
                supplied =
                        new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV1ErrorCodes.class), com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV1ErrorCodes.Companion.serializer());
                result = supplied;
                break;
            case 18:
                supplied =
                        TestTestEventV3EnumWithDefault.Companion.serializer();
                result = supplied;
                break;
            case 19:
                supplied =
                        LegacyBeaconV2Action.Companion.serializer();
                result = supplied;
                break;
            case 20:
                supplied =
                        com.veltavo.adtech.sdk.nielsen.dcr.domain.YesNo.Companion.serializer();
                result = supplied;
                break;
            case 21:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV2PlaybackType.Companion.serializer();
                result = supplied;
                break;
            case 22:
                supplied =
                        LegacyPlaybackV1StreamType.Companion.serializer();
                result = supplied;
                break;
            case 23:
                supplied =
                        BuiltinSerializersKt.ListSerializer(com.veltavo.player.cast.data.Advisories.Companion.serializer());
                result = supplied;
                break;
            case 24:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV3PlaybackType.Companion.serializer();
                result = supplied;
                break;
            default:
                supplied =
                        new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(java.lang.String.class), kotlinx.serialization.internal.StringSerializer.INSTANCE);
                result = supplied;
        }

        // A cast at the caller that does not match the chosen index fails there with
        // ClassCastException, not here.
        return result;
    }
}
