/*
 * Resolves a fixed index to one value, mostly kotlinx.serialization serializers for
 * instrumentation, player and ad-tech types. The index comes in through the constructor and is
 * read on every invoke. Each call evaluates just the matching branch and stores nothing, so
 * repeated calls repeat the work. Branches exist for 0 through 27, and all other ints land in the
 * default. Two branches return something other than a serializer: index 3 returns a Speed4X
 * function's result and index 4 returns Unit.
 */
package app.instrumentation.defaults;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.veltavo.adtech.sdk.comscore.ComscoreMetadata;
import com.veltavo.player.datasource.HTTPDataSourceType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1State;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV3AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV3Badge;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.form.InteractionFormV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2PlayerMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Position;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Type;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd;
import com.ralranex.player.overlay.beam.playercontrols.Speed4X;

import tv.milevex.videolib.adtech.NielsenDcr;

/** Returns one of several lazily created values, chosen by the index given at construction. */
public final class IndexedFactory5 implements Function0 {
    /**
     * Fixed at construction; the only input invoke uses to choose its branch.
     */
    public final int selector;

    public IndexedFactory5(int i) {
        this.selector = i;
    }

    @Override // functions.ValueFactory
    public final Object invoke() {
        // For example, selector 28 matches nothing and yields the IdentityRegistrationErrorV2Scope
        // serializer, as does any negative selector.
        switch (this.selector) {
            case 0:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1DrmType.Companion.serializer();
            case 1:
                // The serial name is the nested enum's full dotted name, passed with values() so
                // the serializer holds every constant.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType", com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType.values());
            case 2:
                return HTTPDataSourceType.Companion.serializer();
            case 3:
                // Calls getNextDecrement(), not an increment getter, and invokes the returned
                // function at once. The result of that call is what leaves this branch.
                return Speed4X.INSTANCE.getNextDecrement().invoke();
            case 4:
                // Yields Unit (the up-next view model's no-op action), not a serializer.
                return kotlin.Unit.INSTANCE;
            case 5:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV2Scope.Companion.serializer();
            case 6:
                // Cases 6 and 12 both return a List<String> serializer, and cases 7 and 20 both
                // return a String-to-String map serializer.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 7:
                return BuiltinSerializersKt.MapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 8:
                return DownloadStateChangedV1State.Companion.serializer();
            case 9:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV3AuthMethod.Companion.serializer();
            case 10:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2Type.Companion.serializer();
            case 11:
                return PlaybackPlaybackErrorErrorV2Scope.Companion.serializer();
            case 12:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 13:
                // Another simple enum serializer, named by ABRType's full class name and built
                // from its values().
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.player.common.models.ABRType", com.veltavo.player.common.models.ABRType.values());
            case 14:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1State.Companion.serializer();
            case 15:
                return IdentityRegistrationV3AuthMethod.Companion.serializer();
            case 16:
                // The list's element serializer comes from TextTrack's generated companion.
                return BuiltinSerializersKt.ListSerializer(com.ralranex.player.bolt.pir.model.response.TextTrack.Companion.serializer());
            case 17:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.PerformanceClassV6.Companion.serializer();
            case 18:
                return BuiltinSerializersKt.ListSerializer(com.ralranex.gmss.models.GpsTimelineEntry.Companion.serializer());
            case 19:
                return InteractionClickV3Badge.Companion.serializer();
            case 20:
                // Unlike the sibling factories, this file imports the sdk ComscoreMetadata. The
                // simple name here therefore means com.veltavo.adtech.sdk.comscore, and index 20
                // gives that class's child serializer.
                return BuiltinSerializersKt.MapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 21:
                return InteractionFormV1Action.Companion.serializer();
            case 22:
                return PlaybackSeekV1Position.Companion.serializer();
            case 23:
                return PlaybackTrackSelectedV1Type.Companion.serializer();
            case 24:
                // ChannelMapping is nested in NielsenDcr, and a new list serializer around its
                // companion serializer is built on each call.
                return BuiltinSerializersKt.ListSerializer(NielsenDcr.ChannelMapping.Companion.serializer());
            case 25:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3TestEventEnum.Companion.serializer();
            case 26:
                // NielsenEvent is nested in RegionalNielsenPayload, so its Companion is reached
                // through the outer class.
                return com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload.NielsenEvent.Companion.serializer();
            case 27:
                return LegacyPlaybackV2PlayerMode.Companion.serializer();
            default:
                // Fallback for any index outside 0 to 27; an out-of-range selector returns this
                // and does not throw.
                return IdentityRegistrationErrorV2Scope.Companion.serializer();
        }
    }
}
