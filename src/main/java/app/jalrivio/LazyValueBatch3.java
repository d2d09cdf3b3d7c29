/*
 * Maps a fixed case index to one kotlinx.serialization serializer, built when invoke is called.
 * The constructor stores the index once and invoke switches on it on every call, so an instance
 * always yields the same kind of serializer and keeps no other state. Indexes 0 to 18 each pick a
 * specific serializer, and every other int, negative ones included, falls to the default branch.
 * The result is typed Object, so a caller must cast it to the serializer type it expects.
 */
package app.jalrivio;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.YesNoAbbreviation;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV5AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token.IdentityTokenErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Name;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV2MediaQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV2Type;

import kotlin.jvm.functions.Function0;

public final class LazyValueBatch3 implements Function0 {
    /**
     * Chosen at construction and never changed; 0 to 18 select named cases, and any other value,
     * say 19 or -1, selects the default.
     */
    public final int caseIndex;

    public LazyValueBatch3(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached, so each call reruns the chosen factory; for example an instance built
        // with 3 returns a list-of-strings serializer on every call.
        switch (this.caseIndex) {
            case 0:
                return IdentityTokenErrorV1Scope.Companion.serializer();
            case 1:
                // Builds an enum serializer from the given serial name and the enum's values(),
                // which returns a fresh array of the constants in declaration order on each call.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType", com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType.values());
            case 2:
                return DownloadRenewalStartedV2MediaQuality.Companion.serializer();
            case 3:
                // Cases 3, 6, 12 and 16 all build the same list-of-String serializer, so they are
                // interchangeable in what they encode.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 4:
                return DownloadStateChangedV2Type.Companion.serializer();
            case 5:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV4Scope.Companion.serializer();
            case 6:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 7:
                // Map serializer whose keys go through the VideoCodecStreamMode enum serializer
                // and whose values are lists of strings.
                return BuiltinSerializersKt.MapSerializer(com.veltavo.player.featureconfig.VideoCodecStreamMode.Companion.serializer(), BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE));
            case 8:
                // Serializer for a String[] array: the Kotlin class tells it which array type to
                // create on decode, and StringSerializer handles each element.
                return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(String.class), kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 9:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV1LaunchState.Companion.serializer();
            case 10:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1AdBreakType.Companion.serializer();
            case 11:
                return AdForensicsV1Name.Companion.serializer();
            case 12:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 13:
                return IdentityAccountErrorV1Classification.Companion.serializer();
            case 14:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1AdBreakType.Companion.serializer();
            case 15:
                return YesNoAbbreviation.Companion.serializer();
            case 16:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 17:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp.IdentityOTPErrorV2Classification.Companion.serializer();
            case 18:
                // Like case 8, constructs a new serializer object on every call rather than asking
                // a companion for one.
                return new com.veltavo.adtech.nielsen.dcr.domain.LongAsStringWithZeroAsEmptyStringSerializer();
            default:
                // Reached for every index outside 0 to 18, so an unexpected index yields this
                // serializer instead of an error.
                return IdentityRegistrationErrorV5AuthMethod.Companion.serializer();
        }
    }
}
