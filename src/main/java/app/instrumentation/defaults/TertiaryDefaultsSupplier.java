/*
 * Returns one of twenty-five values, picked by an int fixed when the instance is built. Most are
 * kotlinx.serialization serializers for generated schema enums, a StreamMode subtype and ad
 * models, alongside the result of Speed1X's next-increment function and a newly constructed
 * BooleanAsStringSerializer. The constructor stores the index and invoke runs only the matching
 * switch branch, computing its value on each call. Indices 0 through 23 have branches, and index
 * 24 and above and all negatives fall to the default.
 */
package app.instrumentation.defaults;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.veltavo.player.common.models.StreamMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV3Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization.UiLocalizationErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV2AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV2Method;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV2PlaybackType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV3PlaybackType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1TextRole;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd;
import com.ralranex.player.overlay.beam.playercontrols.Speed1X;

/**
 * Its index space is one slot shorter than in the primary and secondary suppliers: explicit cases
 * stop at 23.
 */
public final class TertiaryDefaultsSupplier implements Function0 {
    /**
     * Set once in the constructor and never validated. Any unmatched value selects default.
     */
    public final int index;

    public TertiaryDefaultsSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        final int index = this.index;
        Object supplied;
        Object result;
        // Every branch breaks, so label order is irrelevant. Example: index 2 returns the Speed1X
        // increment result, and index 24 gets the default.
        switch (index) {
            case 1:
                supplied =
                        StreamMode.Vod.INSTANCE.serializer();
                result = supplied;
                break;
            case 0:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1AssetType.Companion.serializer();
                result = supplied;
                break;
            case 2:
                // Calls the function object returned by getNextIncrement at every invoke and keeps
                // nothing. QuaternaryDefaultsSupplier index 4 does the same with getNextDecrement.
                supplied = Speed1X.INSTANCE.getNextIncrement().invoke();
                result = supplied;
                break;
            case 3:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV1Classification.Companion.serializer();
                result = supplied;
                break;
            case 4:
                supplied =
                        BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
                result = supplied;
                break;
            case 5:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1DeleteMethod.Companion.serializer();
                result = supplied;
                break;
            case 6:
                supplied =
                        IdentityAccountV2AuthMethod.Companion.serializer();
                result = supplied;
                break;
            case 7:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1AudioRole.Companion.serializer();
                result = supplied;
                break;
            case 8:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Classification.Companion.serializer();
                result = supplied;
                break;
            case 9:
                // Fully qualified because the simple name AdSparxLinearAd is already bound to the
                // timeline provider's gmss import in this file, and two single-type imports of one
                // simple name do not compile. The qualification selects the com.ralranex.gmss.models
                // class.
                supplied =
                        BuiltinSerializersKt.ListSerializer(com.ralranex.gmss.models.AdSparxAdVerification.Companion.serializer());
                result = supplied;
                break;
            case 10:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV2Action.Companion.serializer();
                result = supplied;
                break;
            case 11:
                supplied =
                        UiComponentErrorV3Scope.Companion.serializer();
                result = supplied;
                break;
            case 12:
                supplied =
                        BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
                result = supplied;
                break;
            case 13:
                supplied =
                        UiLocalizationErrorV2Classification.Companion.serializer();
                result = supplied;
                break;
            case 14:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV1Scope.Companion.serializer();
                result = supplied;
                break;
            case 15:
                supplied =
                        InteractionSearchV2Method.Companion.serializer();
                result = supplied;
                break;
            case 16:
                supplied =
                        PlaybackTrackSelectedV1TextRole.Companion.serializer();
                result = supplied;
                break;
            case 17:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV2Method.Companion.serializer();
                result = supplied;
                break;
            case 18:
                supplied =
                        new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Boolean.class), kotlinx.serialization.internal.BooleanSerializer.INSTANCE);
                result = supplied;
                break;
            case 19:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon.LegacyBeaconV2Action.Companion.serializer();
                result = supplied;
                break;
            case 20:
                supplied =
                        new com.veltavo.adtech.sdk.nielsen.dcr.domain.BooleanAsStringSerializer();
                result = supplied;
                break;
            case 21:
                supplied =
                        LegacyChapterV2PlaybackType.Companion.serializer();
                result = supplied;
                break;
            case 22:
                supplied =
                        LegacyPlaybackV2Action.Companion.serializer();
                result = supplied;
                break;
            case 23:
                supplied =
                        LegacyVideoPlayerV3PlaybackType.Companion.serializer();
                result = supplied;
                break;
            default:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV1Scope.Companion.serializer();
                result = supplied;
        }

        // Returned as Object, so a caller that passed index 2 receives the Speed1X result rather
        // than a serializer.
        return result;
    }
}
