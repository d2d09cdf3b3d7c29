/*
 * Returns kotlinx.serialization serializers chosen by an integer stored at construction, so
 * callers can hold a Function0 and fetch the serializer only when invoke runs. The switch covers
 * selectors 0 to 20 explicitly, and any other value, negatives included, lands on the default
 * branch. The selector is the only state, so one instance stays tied to one serialized type.
 */
package app.defaults2;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp.IdentityOTPErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV4Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3RetryType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV1MediaDownloadQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV2MediaQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay.NavigationOverlayV1Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV4DisplayMode;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.timedmetadata.TimedMetadataMessageData;
import kotlin.jvm.functions.Function0;

public final class SchemaDefaultFactoryD implements Function0 {
    /**
     * Final and never range-checked; invoke reads it on each call to choose a branch.
     */
    public final int index;

    public SchemaDefaultFactoryD(int i) {
        this.index = i;
    }

    @Override // providers.EventBatchMapper
    public final Object invoke() {
        // Example: new SchemaDefaultFactoryD(2).invoke() returns a serializer for a list of
        // AdSparxTimelineEntry values. new SchemaDefaultFactoryD(21).invoke() matches no case and
        // returns the registration-error classification serializer.
        switch (this.index) {
            case 0:
                return NavigationOverlayV1Type.Companion.serializer();
            case 1:
                return DownloadRenewalStartedV1MediaDownloadQuality.Companion.serializer();
            case 2:
                // The element serializer is the companion serializer of AdSparxTimelineEntry
                // itself, so each list item is a whole entry rather than a nested part of one.
                return BuiltinSerializersKt.ListSerializer(com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxTimelineEntry.Companion.serializer());
            case 3:
                return DownloadStateChangedV2MediaQuality.Companion.serializer();
            case 4:
                // Reaches three levels in, to the Event type nested in AdEvent inside
                // TimedMetadataMessageData, so the result serializes only that innermost type.
                return TimedMetadataMessageData.AdEvent.Event.Companion.serializer();
            case 5:
                return PlaybackPlaybackErrorErrorV3RetryType.Companion.serializer();
            case 6:
                // Cases 6 and 15 both produce a list-of-strings serializer through separate
                // branches, so editing one leaves the other unchanged.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 7:
                // Int elements, so this fits lists of integers rather than strings.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.IntSerializer.INSTANCE);
            case 8:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1AudioRole.Companion.serializer();
            case 9:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV1Scope.Companion.serializer();
            case 10:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.FormatV6.Companion.serializer();
            case 11:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initialized.PlaybackInitializedV1StreamType.Companion.serializer();
            case 12:
                return PlaybackInitiatedV4DisplayMode.Companion.serializer();
            case 13:
                return AdPlaybackErrorV2Classification.Companion.serializer();
            case 14:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore.CommerceProActiveRestoreErrorV2Classification.Companion.serializer();
            case 15:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 16:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia.IdentitySelteviaErrorV2Classification.Companion.serializer();
            case 17:
                // Serializer for the AdType nested under Metadata.Ad of RegionalNielsenPayload,
                // not for the payload itself.
                return RegionalNielsenPayload.Metadata.Ad.AdType.Companion.serializer();
            case 18:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3PlaybackType.Companion.serializer();
            case 19:
                return IdentityOTPErrorV1Classification.Companion.serializer();
            case 20:
                return com.veltavo.adtech.nielsen.dcr.domain.YesNo.Companion.serializer();
            // Covers selector 21 and every unlisted value, so an invalid index returns this
            // serializer instead of throwing.
            default:
                return IdentityRegistrationErrorV4Classification.Companion.serializer();
        }
    }
}
