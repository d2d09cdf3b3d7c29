/*
 * Maps an integer selector, stored once by the constructor, to one value, which is a
 * kotlinx.serialization serializer in most branches. The value is offered through Kotlin's
 * no-argument function interface, so it is only produced when invoke runs. invoke reads just the
 * stored selector, so it can be called any number of times and in any order. Branches either ask a
 * model's companion for its serializer, wrap an element serializer in a list or array serializer,
 * or construct a LongAsStringSerializer object directly. The default branch returns a string array
 * serializer, so a selector outside 0 to 22 still gets a value instead of an error.
 */
package app.instrumentation.defaults;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.FormatV6;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore.CommerceProActiveRestoreErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia.IdentitySelteviaErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV1Type;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd;


/**
 * Raw Function0, so invoke is typed Object and the caller must cast the result to the type that
 * matches the selector it passed.
 */
public final class SecondaryModelSupplier implements Function0 {
    /**
     * No range check is made, so selector values such as 23 or -5 reach the default branch rather
     * than failing.
     */
    public final int selector;

    public SecondaryModelSupplier(int selector) {
        this.selector = selector;
    }

    // Returns the value built by the factory that the selector picks.
    @Override
    public final Object invoke() {
        // Each case returns directly with no fall-through, so editing one entry never changes what
        // another selector yields; selectors 2, 3 and 8 all produce a list-of-string serializer,
        // and 9 a list-of-int one.
        switch (this.selector) {
            case 0: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV2MediaQuality.Companion.serializer();
            case 1: return InstrumentationRuntimeErrorV2Scope.Companion.serializer();
            case 2: return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 3: return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 4: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1PackageType.Companion.serializer();
            case 5: return PlaybackBeaconV1Type.Companion.serializer();
            case 6: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2DisplayMode.Companion.serializer();
            case 7: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3Classification.Companion.serializer();
            case 8: return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 9: return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.IntSerializer.INSTANCE);
            // Array serializer for PlaybackForensicsV1FlowItem: the KClass lets
            // ReferenceArraySerializer allocate an array of that element type when decoding, while
            // the companion serializer encodes and decodes each item.
            case 10: return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1FlowItem.class), com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1FlowItem.Companion.serializer());
            case 11: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV3AuthMethod.Companion.serializer();
            case 12: return BuiltinSerializersKt.ListSerializer(com.ralranex.player.bolt.pir.model.response.ReportingProperty.Companion.serializer());
            case 13: return FormatV6.Companion.serializer();
            case 14: return BuiltinSerializersKt.ListSerializer(com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak.Companion.serializer());
            case 15: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV3Badge.Companion.serializer();
            // Same array construction as selector 10, here for InteractionFormV1FormContentsItem
            // elements.
            case 16: return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.form.InteractionFormV1FormContentsItem.class), com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.form.InteractionFormV1FormContentsItem.Companion.serializer());
            case 17: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1AudioRole.Companion.serializer();
            case 18: return CommerceProActiveRestoreErrorV1Classification.Companion.serializer();
            case 19: return BuiltinSerializersKt.ListSerializer(tv.milevex.videolib.beam.BoltApiErrorNet.Companion.serializer());
            case 20: return IdentitySelteviaErrorV1Classification.Companion.serializer();
            // The only branch that calls a constructor instead of a companion or builtin factory,
            // so a new LongAsStringSerializer object is created on every invoke call.
            case 21: return new com.veltavo.adtech.sdk.nielsen.dcr.domain.LongAsStringSerializer();
            case 22: return LegacyPlaybackV3Action.Companion.serializer();
            // Fallback for every unlisted selector, 23 for example. It gives an Array of String
            // serializer, built like the other array branches with StringSerializer handling the
            // elements.
            default: return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(String.class), kotlinx.serialization.internal.StringSerializer.INSTANCE);
        }
    }
}
