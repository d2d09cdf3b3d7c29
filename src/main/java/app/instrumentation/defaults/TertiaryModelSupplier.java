/*
 * Resolves an integer selector, fixed at construction, to one kotlinx.serialization serializer
 * when invoke is called through Kotlin's no-argument function interface. invoke reads only the
 * stored selector, so it can be called any number of times and in any order, and it looks up or
 * builds the serializer on each call. Most branches return a generated model's companion
 * serializer. Others wrap element serializers in list or array serializers, and one builds an enum
 * serializer for a player track enum at run time. Selectors 0 to 23 have their own branches, and
 * any other value falls to the default.
 */
package app.instrumentation.defaults;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAd;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV2MediaQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV1AssetType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV3Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV2BeaconType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2TextRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1AudioRole;


/**
 * Raw Function0 with an Object result; callers cast it to the serializer type that their selector
 * maps to.
 */
public final class TertiaryModelSupplier implements Function0 {
    /**
     * Unchecked index: the constructor stores any int, and values above 23 or below 0 select the
     * default branch.
     */
    public final int selector;

    public TertiaryModelSupplier(int selector) {
        this.selector = selector;
    }

    // Returns the value built by the factory that the selector picks.
    @Override
    public final Object invoke() {
        // Cases return at once with no fall-through. Selectors 2, 8 and 20 give the same kind of
        // list-of-string serializer, and 9 gives a list-of-int one.
        switch (this.selector) {
            case 0: return DownloadProgressV2MediaQuality.Companion.serializer();
            case 1: return DownloadRenewalStartedV1AssetType.Companion.serializer();
            case 2: return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            // Builds an enum serializer from a literal serial name and the TextTrackRole.values()
            // array. Element names come from the constant names and indices from the values()
            // order, so renaming or reordering constants changes the encoding in formats that use
            // names or indices. Moving the class leaves the serial name unchanged.
            case 3: return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.player.tracks.Track.TextTrackRole", com.veltavo.player.tracks.Track.TextTrackRole.values());
            case 4: return DownloadStateChangedV2Action.Companion.serializer();
            case 5: return PlaybackBeaconV2BeaconType.Companion.serializer();
            case 6: return PlaybackBufferV2TextRole.Companion.serializer();
            case 7: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3Scope.Companion.serializer();
            case 8: return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 9: return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.IntSerializer.INSTANCE);
            // Array serializer for PlaybackForensicsV1LogItem: the KClass supplies the runtime
            // array element type used when decoding, and the item's companion serializer handles
            // each element.
            case 10: return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1LogItem.class), com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1LogItem.Companion.serializer());
            case 11: return PlaybackHeartbeatV1AudioRole.Companion.serializer();
            case 12: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.ConnectionTypeV6.Companion.serializer();
            case 13: return BuiltinSerializersKt.ListSerializer(DeserializedAd.Companion.serializer());
            case 14: return InteractionClickV3Type.Companion.serializer();
            case 15: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV2Trigger.Companion.serializer();
            case 16: return AdPlaybackErrorV1Classification.Companion.serializer();
            case 17: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1TextRole.Companion.serializer();
            case 18: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore.CommerceProActiveRestoreErrorV1Classification.Companion.serializer();
            // List of DeserializedAd.AdCompanion items, the type nested in DeserializedAd;
            // selector 13 instead serializes lists of DeserializedAd itself.
            case 19: return BuiltinSerializersKt.ListSerializer(DeserializedAd.AdCompanion.Companion.serializer());
            case 20: return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 21: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia.IdentitySelteviaErrorV1Classification.Companion.serializer();
            case 22: return com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload.NielsenEvent.Companion.serializer();
            case 23: return LegacyPlaybackV3CastType.Companion.serializer();
            // Reached for every selector outside 0 to 23, such as 24 or -1, and returns the
            // identity registration error scope serializer.
            default: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV3Scope.Companion.serializer();
        }
    }
}
