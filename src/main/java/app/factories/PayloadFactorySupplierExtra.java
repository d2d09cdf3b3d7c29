/*
 * Returns a value chosen by an int index that is fixed at construction and read when invoke is
 * called through Function0. Most of the 29 explicit cases, 0 to 28, hand back a
 * kotlinx.serialization serializer: a generated Companion serializer, an object's own serializer,
 * or a list, map or array serializer wrapping an element serializer. Two cases differ. Index 2
 * returns whatever the function obtained from Normal yields, and index 11 always throws instead of
 * returning. Any other index, negative ones included, returns the registration error
 * classification serializer.
 */
package app.factories;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.veltavo.player.common.models.StreamMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution.AdInfoResolutionErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV4Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV3Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon.LegacyBeaconV1StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1StreamAudioCodec;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3AnotherTestEnum;
import com.ralranex.gmss.models.AdSparxIcon;
import com.ralranex.player.overlay.beam.playercontrols.Normal;

// Produces the value selected by index when invoked.
public final class PayloadFactorySupplierExtra implements Function0 {

    /**
     * Final and set once, so one instance always takes the same branch; an instance built with
     * index 11 therefore fails on every call.
     */
    public final int index;

    /**
     * Stores the value unchecked; out-of-range indexes reach the default branch rather than
     * failing here.
     */
    public PayloadFactorySupplierExtra(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return IdentitySignInErrorV4Scope.Companion.serializer();
            case 1:
                // Channel is a Kotlin object, so its serializer is obtained from INSTANCE rather
                // than from a Companion.
                return StreamMode.Channel.INSTANCE.serializer();
            case 2:
                // Gets a function from getNextIncrement and invokes it at once, returning its
                // result, which is not necessarily a serializer.
                return Normal.INSTANCE.getNextIncrement().invoke();
            case 3:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 4:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1AssetType.Companion.serializer();
            case 5:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV1Action.Companion.serializer();
            case 6:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Action.Companion.serializer();
            case 7:
                return PlaybackPlaybackErrorErrorV1Scope.Companion.serializer();
            case 8:
                return BuiltinSerializersKt.ListSerializer(AdSparxIcon.IconClick.Companion.serializer());
            case 9:
                return BuiltinSerializersKt.ListSerializer(com.ralranex.gmss.models.AdSparxAdBreak.Companion.serializer());
            case 10:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV1Action.Companion.serializer();
            case 11:
                // Throws on every call with index 11 instead of returning, so callers using this
                // index must handle IllegalStateException.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 12:
                return BuiltinSerializersKt.ListSerializer(com.veltavo.player.model.response.Error.Companion.serializer());
            case 13:
                return UiComponentErrorV3Classification.Companion.serializer();
            case 14:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV3AuthMethod.Companion.serializer();
            case 15:
                return AdBeaconErrorV2Scope.Companion.serializer();
            case 16:
                return AdInfoResolutionErrorV1Scope.Companion.serializer();
            case 17:
                // Builds a serializer for a Kotlin Array of JsonObject. The KClass lets the array
                // be created with the right element type, and JsonObjectSerializer handles each
                // element.
                return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(kotlinx.serialization.json.JsonObject.class), kotlinx.serialization.json.JsonObjectSerializer.INSTANCE);
            case 18:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV2Action.Companion.serializer();
            case 19:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1TextRole.Companion.serializer();
            case 20:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.labs.decisionaccessed.LabsDecisionAccessedV1Source.Companion.serializer();
            case 21:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV1Method.Companion.serializer();
            case 22:
                return TestTestEventV3AnotherTestEnum.Companion.serializer();
            case 23:
                return LegacyBeaconV1StreamType.Companion.serializer();
            case 24:
                // Uses new, so each call for index 24 creates a separate serializer instance.
                return new com.veltavo.adtech.sdk.nielsen.dcr.domain.DurationAsStringWholeSecondsSerializer();
            case 25:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV2Action.Companion.serializer();
            case 26:
                return LegacyPlaybackV1StreamAudioCodec.Companion.serializer();
            case 27:
                // Values use JsonElementSerializer, so unlike a string-only map this accepts any
                // JSON value under string keys, such as numbers, nested objects or arrays.
                return BuiltinSerializersKt.MapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.json.JsonElementSerializer.INSTANCE);
            case 28:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV3CastType.Companion.serializer();
            // Reached for index 29 and above or for any negative index, such as 29 or -1.
            default:
                return IdentityRegistrationErrorV1Classification.Companion.serializer();
        }
    }
}
