/*
 * Selects and returns one kotlinx.serialization serializer per instance, based on an int index
 * fixed at construction and read each time invoke is called through Function0. invoke switches
 * over indexes 0 to 21. Any other value, negative ones included, takes the default branch and
 * returns the cast-type serializer for the legacy video player. Branches return either a generated
 * Companion serializer or a list or map serializer wrapping an element serializer. The result is
 * typed Object, so callers cast it to the serializer type they expect for their index.
 */
package app.factories;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap;
import com.veltavo.adtech.sdk.core.telemetry.TimelineUpdateReceivedEvent;
import com.veltavo.player.common.models.StreamInfo;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV3Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV3MediaQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV1ContentType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV2PlaybackType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2CastType;

// Produces the value selected by index when invoked.
public final class PayloadFactorySupplierAlt implements Function0 {

    /**
     * Final and set only in the constructor, so repeated invoke calls on one instance take the
     * same branch.
     */
    public final int index;

    /**
     * No range check is done here; out-of-range values are handled by the default branch of
     * invoke.
     */
    public PayloadFactorySupplierAlt(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return IdentitySignInErrorV3Classification.Companion.serializer();
            case 1:
                // Wraps the text track serializer so that a JSON array of text tracks decodes into
                // a List.
                return BuiltinSerializersKt.ListSerializer(StreamInfo.Period.Track.Text.Companion.serializer());
            case 2:
                // Takes the element serializer for ad break data inside the timeline update
                // attributes and turns it into a list serializer for arrays of breaks.
                return BuiltinSerializersKt.ListSerializer(TimelineUpdateReceivedEvent.Attributes.AdBreakData.Companion.serializer());
            case 3:
                // A string-to-string map, matching only JSON objects whose values are all strings.
                return BuiltinSerializersKt.MapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 4:
                return BuiltinSerializersKt.ListSerializer(com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdVerification.Companion.serializer());
            case 5:
                return PlatformConfigurationErrorV2Classification.Companion.serializer();
            case 6:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor.PlatformVendorErrorV2Scope.Companion.serializer();
            case 7:
                // A list serializer with string elements, for JSON arrays of strings.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 8:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV1Classification.Companion.serializer();
            case 9:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV1SigninMethod.Companion.serializer();
            case 10:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV1Type.Companion.serializer();
            case 11:
                return InteractionImpressionV1ContentType.Companion.serializer();
            case 12:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1AdBreakType.Companion.serializer();
            case 13:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV5Action.Companion.serializer();
            case 14:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3MediaQuality.Companion.serializer();
            case 15:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV1Action.Companion.serializer();
            case 16:
                return LegacyAdBreakV2PlaybackType.Companion.serializer();
            case 17:
                return IdentityConsentErrorV2Classification.Companion.serializer();
            case 18:
                return com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload.Metadata.Ad.AdType.Companion.serializer();
            case 19:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1StreamType.Companion.serializer();
            case 20:
                return DownloadExpiredV3MediaQuality.Companion.serializer();
            case 21:
                // The same list of channel mappings that PayloadFactorySupplier returns for index
                // 24, so both suppliers produce the same shape for this data.
                return BuiltinSerializersKt.ListSerializer(ChannelMap.ChannelMapping.Companion.serializer());
            // Reached for index 22 and above and for any negative index, such as 22 or -5, so
            // invoke never throws on an unexpected index.
            default:
                return LegacyVideoPlayerV2CastType.Companion.serializer();
        }
    }
}
