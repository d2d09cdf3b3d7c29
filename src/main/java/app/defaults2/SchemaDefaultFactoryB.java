/*
 * Builds kotlinx.serialization serializers on demand from a selector fixed at construction: invoke
 * switches on the stored index and returns the serializer for the matching enum, nested schema
 * type or collection. Selectors 0 to 21 have their own cases, and every other value, negatives
 * included, reaches the default branch. Aside from the selector there is no state, so a given
 * instance keeps returning a serializer for one type.
 */
package app.defaults2;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore.CommerceProActiveRestoreErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia.IdentitySelteviaErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV3Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV4Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1State;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxTimelineEntry;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.timedmetadata.TimedMetadataMessageData;
import kotlin.jvm.functions.Function0;

public final class SchemaDefaultFactoryB implements Function0 {
    /**
     * Final and unchecked. Each invoke reads it to pick the branch, and an unlisted value is not
     * rejected.
     */
    public final int index;

    public SchemaDefaultFactoryB(int i) {
        this.index = i;
    }

    @Override // providers.EventBatchMapper
    public final Object invoke() {
        // Example: new SchemaDefaultFactoryB(9).invoke() takes case 9 and returns a serializer for
        // a list of ints. Index 22 or -5 skips every case and returns the registration-error scope
        // serializer.
        switch (this.index) {
            case 0:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay.NavigationOverlayV1Action.Companion.serializer();
            case 1:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV1MediaDownloadQuality.Companion.serializer();
            case 2:
                // Uses the companion of the nested Schema type, not of AdSparxTimelineEntry
                // itself, so the result reads and writes that inner schema value.
                return AdSparxTimelineEntry.Schema.Companion.serializer();
            case 3:
                return com.veltavo.player.common.userpreferences.BitrateType.Companion.serializer();
            case 4:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV2PackageType.Companion.serializer();
            case 5:
                // Likewise picks the nested BreakEvent type inside TimedMetadataMessageData rather
                // than the outer class.
                return TimedMetadataMessageData.BreakEvent.Companion.serializer();
            case 6:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2TextRole.Companion.serializer();
            case 7:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3ErrorSubClassification.Companion.serializer();
            case 8:
                // Cases 8 and 18 both return a list-of-strings serializer. They are separate
                // branches, so changing one does not affect the other.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 9:
                // The element type here is int, not string, so only lists of integer values match
                // this serializer.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.IntSerializer.INSTANCE);
            case 10:
                return PlaybackForensicsV1State.Companion.serializer();
            case 11:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1DisplayMode.Companion.serializer();
            case 12:
                return UiErrorPromptErrorV1Classification.Companion.serializer();
            case 13:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.PageTypeV6.Companion.serializer();
            case 14:
                return InteractionClickV4Type.Companion.serializer();
            case 15:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV3Trigger.Companion.serializer();
            case 16:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Scope.Companion.serializer();
            case 17:
                return CommerceProActiveRestoreErrorV1Scope.Companion.serializer();
            case 18:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 19:
                return IdentitySelteviaErrorV1Scope.Companion.serializer();
            case 20:
                return com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload.NielsenPayloadType.Companion.serializer();
            case 21:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3StreamType.Companion.serializer();
            // Reached by selector 22 and by every out-of-range value, so a wrong index yields this
            // serializer instead of throwing.
            default:
                return IdentityRegistrationErrorV3Scope.Companion.serializer();
        }
    }
}
