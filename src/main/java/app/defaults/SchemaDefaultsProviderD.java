/*
 * Turns an integer id, set once in the constructor, into a lazily produced kotlinx.serialization
 * serializer, for use wherever a Kotlin Function0 is expected. Each invoke call switches on the id
 * and returns the matching serializer: a type's companion serializer, a newly constructed custom
 * serializer, or a composite built from element serializers such as a map, list, enum or array
 * serializer. The instance keeps no state besides the id and caches nothing between calls.
 */
package app.defaults;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.functions.Function0;

import com.veltavo.adtech.nielsen.dcr.domain.YesNoAbbreviation;
import com.veltavo.player.common.models.StreamInfo;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1AdBreakType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1AssetType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV3AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV1Method;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV2StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV2CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV3CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1TextRole;

/**
 * Supplies a lazily created default value, chosen by {@link #id}.
 */
public final class SchemaDefaultsProviderD implements Function0 {
    /**
     * Picks the serializer invoke returns. Ids 0 to 25 have explicit cases; any other value,
     * including negatives, gets the default.
     */
    public final int id;

    public SchemaDefaultsProviderD(int i) {
        id = i;
    }

    /**
     * The raw Function0 makes the return type Object, so callers cast the result to the serializer
     * type their id implies.
     */
    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                // A new serializer object is constructed on every call, unlike the companion
                // cases, which go through the type's own serializer() method.
                return new com.veltavo.adtech.nielsen.dcr.domain.PositionAsStringWholeSecondsSerializer();
            case 1:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV4Scope.Companion.serializer();
            case 2:
                // Builds an enum serializer from a serial name and the enum's constants; values()
                // returns them in declaration order, so that order, together with the given serial
                // name, is what the serializer receives.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("StreamInfo.Period.Track.TextType", StreamInfo.Period.Track.TextType.values());
            case 3:
                // Map<String, String> serializer, with the string serializer for both keys and
                // values.
                return BuiltinSerializersKt.MapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 4:
                // Same List<String> serializer as id 9; both ids build one through the
                // ListSerializer factory on each call.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 5:
                return DownloadStateChangedV1AssetType.Companion.serializer();
            case 6:
                return IdentityAccountV1Action.Companion.serializer();
            case 7:
                return PlaybackBufferV1Action.Companion.serializer();
            case 8:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV1AdType.Companion.serializer();
            case 9:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 10:
                return TestTestErrorErrorV2Scope.Companion.serializer();
            case 11:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV2Scope.Companion.serializer();
            case 12:
                return IdentitySigninV3AuthMethod.Companion.serializer();
            case 13:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Classification.Companion.serializer();
            case 14:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution.AdInfoResolutionErrorV1Scope.Companion.serializer();
            case 15:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV3Type.Companion.serializer();
            case 16:
                return InteractionSearchV1Method.Companion.serializer();
            case 17:
                return PlaybackStateChangeV1TextRole.Companion.serializer();
            case 18:
                return AdHeartbeatV1AdBreakType.Companion.serializer();
            case 19:
                return LegacyAdV2StreamType.Companion.serializer();
            case 20:
                // Serializes an array of TestTestEventV2NestedArray elements. The Kotlin class
                // obtained from the Java class object lets the array serializer create an array of
                // the right element type when decoding, and the companion serializer handles each
                // element.
                return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV2NestedArray.class), com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV2NestedArray.Companion.serializer());
            case 21:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon.LegacyBeaconV1StreamType.Companion.serializer();
            case 22:
                // This YesNoAbbreviation is from the sdk package, a different class from the one
                // imported at the top and used by id 25, so the two ids return serializers for
                // distinct types.
                return com.veltavo.adtech.sdk.nielsen.dcr.domain.YesNoAbbreviation.Companion.serializer();
            case 23:
                return LegacyChapterV2CastType.Companion.serializer();
            case 24:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1StreamType.Companion.serializer();
            case 25:
                return YesNoAbbreviation.Companion.serializer();
            // Used for every id outside 0 to 25.
            default:
                return LegacyVideoPlayerV3CastType.Companion.serializer();
        }
    }
}
