/*
 * Maps an integer id, fixed at construction, to one lazily produced value, for use wherever a
 * Kotlin Function0 is expected. Each call to invoke switches on that id and builds or fetches the
 * value at that moment; nothing is cached and the instance holds no other state. Most ids yield a
 * kotlinx.serialization serializer, either a type's companion serializer or a map or list
 * serializer built from element serializers. Two ids are different: one reads the current time and
 * one creates an Android audio MediaFormat.
 */
package app.defaults;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.veltavo.adtech.adsparx.adapter.DeserializedTimedMetadataMsgData;
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2BeaconType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV4AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime.PlatformRuntimeErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV2DemoString;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1PlaybackType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2PlaybackType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1Action;
import com.ralranex.gmss.models.AdSparxAdVerification;

/**
 * Supplies a lazily created default value, chosen by {@link #id}.
 */
public final class SchemaDefaultsProviderA implements Function0 {
    /**
     * Chooses the branch in invoke. Ids 0 to 26 each have their own case, and any other value,
     * negative ones included, falls to the default branch.
     */
    public final int id;

    public SchemaDefaultsProviderA(int i) {
        id = i;
    }

    /**
     * Because Function0 is used as a raw type, the result is typed Object and callers must cast it
     * to what their id yields: a serializer for most ids, a boxed Long for id 3 and a MediaFormat
     * for id 24.
     */
    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                return com.veltavo.adtech.nielsen.dcr.domain.YesNoAbbreviation.Companion.serializer();
            case 1:
                return IdentitySignInErrorV4AuthMethod.Companion.serializer();
            case 2:
                // Serializer for Map<String, String>, with the string serializer used for both
                // keys and values; the MapSerializer factory is called again on every invoke.
                return BuiltinSerializersKt.MapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE);
            // Unlike the serializer cases, this reads the system clock on each call and returns
            // milliseconds since the Unix epoch as a boxed Long, so two calls a moment apart give
            // different values.
            case 3:
                // NielsenDcrPlugin's default clock.
                return new java.util.Date().getTime();
            case 4:
                // Serializer for List<String>, built from the string serializer on every call.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 5:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV3Scope.Companion.serializer();
            case 6:
                return PlatformRuntimeErrorV1Scope.Companion.serializer();
            case 7:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia.IdentitySelteviaV2Action.Companion.serializer();
            case 8:
                return PlaybackPlaybackErrorErrorV1Classification.Companion.serializer();
            case 9:
                return DeserializedTimedMetadataMsgData.AdEvent.Event.Companion.serializer();
            case 10:
                // The element serializer is the JavaScriptResource companion serializer, so the
                // result encodes and decodes a List of those resources.
                return BuiltinSerializersKt.ListSerializer(AdSparxAdVerification.JavaScriptResource.Companion.serializer());
            case 11:
                return TestTestErrorErrorV2DemoString.Companion.serializer();
            case 12:
                return UiComponentErrorV1Scope.Companion.serializer();
            case 13:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV2Action.Companion.serializer();
            case 14:
                return AdBeaconErrorV2BeaconType.Companion.serializer();
            case 15:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV2Type.Companion.serializer();
            case 16:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV1Action.Companion.serializer();
            case 17:
                return PlaybackStateChangeV1Action.Companion.serializer();
            case 18:
                return DownloadDownloadErrorErrorV3Scope.Companion.serializer();
            case 19:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV2StreamType.Companion.serializer();
            case 20:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV2AnotherTestEnum.Companion.serializer();
            case 21:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.application.launchstatechange.ApplicationLaunchStateChangeV1State.Companion.serializer();
            case 22:
                // Constructed with new, so each call returns a separate serializer instance.
                return new com.veltavo.adtech.sdk.nielsen.dcr.domain.LongAsStringWithZeroAsEmptyStringSerializer();
            case 23:
                return LegacyChapterV1PlaybackType.Companion.serializer();
            case 24:
                // DeviceMediaCapabilitiesProvider's AAC probe format (44.1 kHz, two channels).
                return android.media.MediaFormat.createAudioFormat(android.media.MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
            // Each call creates a new MediaFormat through the Android factory, so a caller may set
            // further keys on it without affecting values returned by later calls.
            case 25:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1StreamVideoCodec.Companion.serializer();
            case 26:
                return RegionalNielsenPayload.NielsenEvent.Companion.serializer();
            // Reached for every id outside 0 to 26, so a mistyped or out-of-range id silently
            // yields this serializer instead of failing.
            default:
                return LegacyVideoPlayerV2PlaybackType.Companion.serializer();
        }
    }
}
