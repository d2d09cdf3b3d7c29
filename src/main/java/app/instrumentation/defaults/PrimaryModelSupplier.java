/*
 * Maps an integer selector, fixed at construction, to one value, which is a kotlinx.serialization
 * serializer in most branches. The value is handed out through Kotlin's no-argument function
 * interface, so a caller can wait to build it until invoke is called. The constructor stores the
 * selector and invoke reads it on each call. Nothing else is kept, so calls can happen in any
 * order and each call resolves its value again. Most branches ask a generated type's companion for
 * its serializer, a few wrap an element serializer in a list or array serializer, and one runs a
 * function obtained from Speed4X.
 */
package app.instrumentation.defaults;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.veltavo.adtech.sdk.comscore.ComscoreMetadata;
import com.veltavo.player.common.userpreferences.BitrateType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV3Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2DisplayMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1TextRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3TestEventEnum;
import com.ralranex.player.overlay.beam.playercontrols.Speed4X;

import tv.milevex.videolib.adtech.NielsenDcr;

/**
 * Implements the raw Function0, so invoke returns Object and callers must cast it to the type that
 * matches the selector they passed.
 */
public final class PrimaryModelSupplier implements Function0 {
    /**
     * Branch index; the constructor accepts any int without a range check, so values outside 0 to
     * 22, negatives included, reach the default branch.
     */
    public final int selector;

    public PrimaryModelSupplier(int selector) {
        this.selector = selector;
    }

    // Returns the value built by the factory that the selector picks.
    @Override
    public final Object invoke() {
        // Each case returns at once, so no branch falls through and editing one mapping leaves the
        // others unchanged; selectors 3, 9 and 14 all yield the same kind of list-of-string
        // serializer.
        switch (this.selector) {
            case 0: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1PackageType.Companion.serializer();
            // Unlike the other branches, this returns whatever the function from
            // Speed4X.INSTANCE.getNextIncrement() produces, and it runs that function again on
            // every invoke call.
            case 1: return Speed4X.INSTANCE.getNextIncrement().invoke();
            // Serializer for an Array of String: the String KClass tells ReferenceArraySerializer
            // which array type to create when decoding, and StringSerializer handles each element.
            case 2: return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(String.class), kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 3: return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 4: return BitrateType.Companion.serializer();
            case 5: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1DrmType.Companion.serializer();
            case 6: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV1Type.Companion.serializer();
            case 7: return PlaybackBufferV2DisplayMode.Companion.serializer();
            case 8: return PlaybackPlaybackErrorErrorV3Classification.Companion.serializer();
            case 9: return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 10: return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.IntSerializer.INSTANCE);
            case 11: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1Severity.Companion.serializer();
            case 12: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV3Action.Companion.serializer();
            case 13: return BuiltinSerializersKt.ListSerializer(com.ralranex.player.bolt.pir.model.response.Annotation.Companion.serializer());
            case 14: return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 15: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV3Type.Companion.serializer();
            case 16: return BuiltinSerializersKt.ListSerializer(ComscoreMetadata.StationsConfig.StationCodeMapping.Companion.serializer());
            case 17: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.form.InteractionFormV1Action.Companion.serializer();
            case 18: return PlaybackSeekV1TextRole.Companion.serializer();
            case 19: return BuiltinSerializersKt.ListSerializer(NielsenDcr.ApplicationIdMapping.Companion.serializer());
            case 20: return TestTestEventV3TestEventEnum.Companion.serializer();
            case 21: return com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload.NielsenPayloadType.Companion.serializer();
            case 22: return LegacyPlaybackV2StreamType.Companion.serializer();
            // Catches every selector not listed above, so both 23 and -1 return the identity
            // registration error classification serializer.
            default: return IdentityRegistrationErrorV3Classification.Companion.serializer();
        }
    }
}
