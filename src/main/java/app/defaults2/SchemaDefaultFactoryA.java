/*
 * Hands out kotlinx.serialization serializers lazily: each instance keeps one integer selector
 * from construction, and each invoke call switches on it to return the serializer of the matching
 * type. Selectors 0 to 22 have explicit cases, and every other value, negatives included, falls
 * into the default branch. No state is kept besides the selector, so one instance always answers
 * with a serializer for the same type.
 */
package app.defaults2;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import com.veltavo.player.featureconfig.ErrorMessageType;
import com.veltavo.player.multiview.model.MultiviewMetadataResponse;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.PageTypeV6;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3ErrorSubClassification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay.NavigationOverlayV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1Severity;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1DisplayMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV2Trigger;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Trigger;
import kotlin.jvm.functions.Function0;

public final class SchemaDefaultFactoryA implements Function0 {
    /**
     * Final, so it cannot change after construction. It is read by every invoke call and is never
     * validated.
     */
    public final int index;

    /**
     * Any int is accepted here; a value such as 23 or -1 only shows its effect later, when it
     * reaches the default case.
     */
    public SchemaDefaultFactoryA(int i) {
        this.index = i;
    }

    @Override // providers.EventBatchMapper
    public final Object invoke() {
        // Example: new SchemaDefaultFactoryA(3).invoke() lands on case 3 and returns a map
        // serializer with string keys and string values. new SchemaDefaultFactoryA(40).invoke()
        // matches no case and returns the registration-error scope serializer.
        switch (this.index) {
            case 0:
                return NavigationOverlayV1Action.Companion.serializer();
            case 1:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV1AssetType.Companion.serializer();
            case 2:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 3:
                return BuiltinSerializersKt.MapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 4:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV2MediaQuality.Companion.serializer();
            case 5:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV2BeaconType.Companion.serializer();
            case 6:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2AudioRole.Companion.serializer();
            case 7:
                return PlaybackPlaybackErrorErrorV3ErrorSubClassification.Companion.serializer();
            case 8:
                // Same result shape as case 2, a list-of-strings serializer. The two selectors are
                // independent branches, so editing one leaves the other unchanged.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 9:
                return ErrorMessageType.Companion.serializer();
            case 10:
                return PlaybackForensicsV1Severity.Companion.serializer();
            case 11:
                return PlaybackHeartbeatV1DisplayMode.Companion.serializer();
            case 12:
                return PageTypeV6.Companion.serializer();
            case 13:
                return MultiviewMetadataResponse.Companion.serializer();
            case 14:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV4Type.Companion.serializer();
            case 15:
                return PlaybackInitiatedV2Trigger.Companion.serializer();
            case 16:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Classification.Companion.serializer();
            case 17:
                return PlaybackSeekV1Trigger.Companion.serializer();
            case 18:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore.CommerceProActiveRestoreErrorV1Scope.Companion.serializer();
            case 19:
                // ListSerializer wraps the ad-extension companion serializer, so this handles a
                // list of ad extensions, not a single one.
                return BuiltinSerializersKt.ListSerializer(com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdExtension.Companion.serializer());
            case 20:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia.IdentitySelteviaErrorV1Scope.Companion.serializer();
            case 21:
                // The only case that uses new, so each invoke for selector 21 yields a distinct
                // serializer object rather than one reached through a companion.
                return new com.veltavo.adtech.sdk.nielsen.dcr.domain.PositionAsStringWholeSecondsSerializer();
            case 22:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3Action.Companion.serializer();
            // Also the answer for selector 23 and for any invalid index, so a result from here
            // cannot be told apart from a real match. A new case needs a number that is not
            // already taken.
            default:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV3Scope.Companion.serializer();
        }
    }
}
