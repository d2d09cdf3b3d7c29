/*
 * Picks one value by a fixed index. Most branches return kotlinx.serialization serializers; index
 * 1 returns a BrightLine overlay config and index 2 returns the result of a Speed3X function. The
 * constructor stores the index, and invoke switches on it at each call, running only that branch
 * and caching nothing. Indices 0 through 23 have branches, and every other int reaches the
 * default.
 */
package app.instrumentation.defaults;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.veltavo.adtech.comscore.ComscoreMetadata;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1Name;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1Name;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV3AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV2Badge;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2AudioRole;
import com.ralranex.player.overlay.beam.playercontrols.Speed3X;

import tv.milevex.videolib.adtech.Gemius;

/** Returns one of several lazily created values, chosen by the index given at construction. */
public final class IndexedFactory3 implements Function0 {
    /**
     * Final and read only by invoke, so an instance always yields the same branch for its whole
     * life.
     */
    public final int selector;

    public IndexedFactory3(int i) {
        this.selector = i;
    }

    @Override // functions.ValueFactory
    public final Object invoke() {
        // For example, selector 24 is one past the last case and returns the
        // IdentityRegistrationErrorV2Classification serializer from the default branch, as does
        // any negative selector.
        switch (this.selector) {
            case 0:
                return DownloadProgressV1Name.Companion.serializer();
            case 1:
                // The BrightLine overlay's default config, built once on first use and then shared.
                return com.veltavo.adtech.sdk.brightline.BrightLineOverlayCreatorKtKt.getDefaultBrightLineOverlayConfig();
            case 2:
                // getNextIncrement() hands back a function that is invoked right away, and the
                // value returned is that call's result, not the function.
                return Speed3X.INSTANCE.getNextIncrement().invoke();
            case 3:
                return InstrumentationRuntimeErrorV2Classification.Companion.serializer();
            case 4:
                // A List serializer whose elements use AdSparxStaticResource's generated companion
                // serializer.
                return BuiltinSerializersKt.ListSerializer(com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxStaticResource.Companion.serializer());
            case 5:
                // Cases 5 and 10 return the same kind of List<String> serializer, each built anew
                // per call.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 6:
                return DownloadStateChangedV1Name.Companion.serializer();
            case 7:
                return IdentityAccountV3AuthMethod.Companion.serializer();
            case 8:
                return PlaybackBufferV2AudioRole.Companion.serializer();
            case 9:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2RetryType.Companion.serializer();
            case 10:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 11:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV3Action.Companion.serializer();
            case 12:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV2Action.Companion.serializer();
            case 13:
                return BuiltinSerializersKt.ListSerializer(com.ralranex.player.bolt.pir.model.response.Capability.Companion.serializer());
            case 14:
                // Map serializer with String keys and String values, created again on every call.
                return BuiltinSerializersKt.MapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 15:
                return InteractionClickV2Badge.Companion.serializer();
            case 16:
                // This switch uses two distinct classes named ComscoreMetadata. The simple name in
                // case 14 means the imported com.veltavo.adtech.comscore one, so this branch
                // needs the full package name to reach the sdk class.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.adtech.sdk.comscore.ComscoreCountry", com.veltavo.adtech.sdk.comscore.ComscoreCountry.values());
            case 17:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV2Scope.Companion.serializer();
            case 18:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Action.Companion.serializer();
            case 19:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Type.Companion.serializer();
            case 20:
                // ApplicationIdMapping is nested in Gemius, so its Companion is reached through
                // the outer class name.
                return BuiltinSerializersKt.ListSerializer(Gemius.ApplicationIdMapping.Companion.serializer());
            case 21:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3Foo.Companion.serializer();
            case 22:
                // Constructs a new LongAsStringSerializer rather than reading a companion, so each
                // invoke gets its own instance.
                return new com.veltavo.adtech.sdk.nielsen.dcr.domain.LongAsStringSerializer();
            case 23:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2CastType.Companion.serializer();
            default:
                // Written with its full package name because this file imports no class by that
                // simple name. It serves every index outside 0 to 23.
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV2Classification.Companion.serializer();
        }
    }
}
