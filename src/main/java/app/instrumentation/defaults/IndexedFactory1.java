/*
 * Maps a fixed integer index to one value, mostly kotlinx.serialization serializers for
 * instrumentation enums, lists and arrays. The constructor stores the index, and invoke reads it
 * on every call. Each call runs only the matching branch and keeps no result, so a caller that
 * wants one shared value must hold on to what it gets. Indices 0 through 21 have their own
 * branches, and every other int, negatives included, falls to the default.
 */
package app.instrumentation.defaults;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2ErrorSubClassification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1DrmType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1DrmType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV3Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV1RegistrationAction;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV1LinkBadge;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1AudioRole;
import com.ralranex.beam.libs.instrumentationsdk.api.data.models.enums.ForwarderStatus;
import com.ralranex.player.overlay.beam.playercontrols.Speed2X;


/** Returns one of several lazily created values, chosen by the index given at construction. */
public final class IndexedFactory1 implements Function0 {
    /**
     * Set once by the constructor and never changed, it alone decides the branch invoke takes.
     * Renumbering the cases changes what every existing index returns.
     */
    public final int selector;

    /**
     * There is no range check: any int is accepted, and values outside 0 to 21 only show their
     * effect later, when invoke reaches the default branch.
     */
    public IndexedFactory1(int i) {
        this.selector = i;
    }

    @Override // functions.ValueFactory
    public final Object invoke() {
        // For example, selector 22 or -1 matches no case and returns the
        // IdentityRegistrationErrorV2Classification serializer from the default branch.
        switch (this.selector) {
            case 0:
                return DownloadProgressV1DrmType.Companion.serializer();
            case 1:
                // getNextIncrement returns a function object that is invoked at once. The factory
                // yields that call's result, not the function itself.
                return Speed2X.INSTANCE.getNextIncrement().invoke();
            case 2:
                // Serializer for an array of String. The KClass argument supplies the runtime
                // element type the array needs when it is created during decoding, and
                // StringSerializer handles each element.
                return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(String.class), kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 3:
                // Cases 3 and 11 both build a List<String> serializer, and each invoke creates a
                // new one.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 4:
                return DownloadStateChangedV1DrmType.Companion.serializer();
            case 5:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV2AuthMethod.Companion.serializer();
            case 6:
                return PlaybackBufferV1Type.Companion.serializer();
            case 7:
                return PlaybackPlaybackErrorErrorV2ErrorSubClassification.Companion.serializer();
            case 8:
                return BuiltinSerializersKt.ListSerializer(com.ralranex.gmss.models.AdSparxIcon.Companion.serializer());
            case 9:
                return IdentityLookupV3Action.Companion.serializer();
            case 10:
                return IdentityRegistrationV1RegistrationAction.Companion.serializer();
            case 11:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 12:
                // Builds an enum serializer whose descriptor takes the first argument as its
                // serial name. values() supplies the constants, so adding a constant to
                // ComscoreCountry changes what this accepts without touching this line.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.adtech.comscore.ComscoreCountry", com.veltavo.adtech.comscore.ComscoreCountry.values());
            case 13:
                return InteractionClickV1LinkBadge.Companion.serializer();
            case 14:
                return UiRouteErrorV2Classification.Companion.serializer();
            case 15:
                return PlaybackSeekV1AudioRole.Companion.serializer();
            case 16:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1TextRole.Companion.serializer();
            case 17:
                // AdTechSDKManager's JSON:API resource converter (the body of its lazy).
                return new tv.milevex.videolib.beam.JsonAPIResourceConverterFactory().create();
            case 18:
                // Uses the same array pattern as case 2, here with TestTestEventV3NestedArray
                // elements and that class's generated serializer for each element.
                return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3NestedArray.class), com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3NestedArray.Companion.serializer());
            case 19:
                // Unlike the Companion.serializer() branches, this constructs a fresh serializer
                // instance every time invoke reaches it.
                return new com.veltavo.adtech.sdk.nielsen.dcr.domain.PositionAsStringWholeSecondsSerializer();
            case 20:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2Action.Companion.serializer();
            case 21:
                return ForwarderStatus.Companion.serializer();
            // Catches every index not listed above, so an out-of-range selector never throws here
            // and returns this serializer instead.
            default:
                return IdentityRegistrationErrorV2Classification.Companion.serializer();
        }
    }
}
