/*
 * Maps a fixed integer index to one kotlinx.serialization object, built when invoke is called
 * through the Kotlin Function0 interface. The constructor stores the index once in a final field,
 * and invoke switches on it, so an instance yields the same kind of result on every call. Most
 * branches return a generated Companion serializer. Some wrap an element serializer in a list or
 * map serializer, and one returns a configured Json instance rather than a serializer. Indexes
 * outside 0 to 25, including negative ones, fall through to the default branch.
 */
package app.factories;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap;
import com.veltavo.adtech.sdk.core.telemetry.PlaybackInfoResponseReceivedEvent;
import com.veltavo.player.common.models.StreamInfo;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan.CommercePlanErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV3AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor.PlatformVendorErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV3ExpirationReason;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV5Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1ChapterPosition;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse.NavigationBrowseV3Type;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxIcon;

// Produces the value selected by index when invoked.
public final class PayloadFactorySupplier implements Function0 {

    /**
     * Chosen once at construction and never changed; it alone decides which branch invoke takes.
     */
    public final int index;

    /**
     * Accepts any int without a range check, since invoke sends unmatched values to its default
     * serializer.
     */
    public PayloadFactorySupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // The result is typed Object, so callers must cast it to the type they expect for their
        // index. For example, index 6 yields a map serializer and index 4 a Json instance, and
        // casting either to the other's type fails at runtime.
        switch (index) {
            case 0:
                return IdentitySignInErrorV3AuthMethod.Companion.serializer();
            case 1:
                // Uses new, so each call for index 1 builds a separate serializer object rather
                // than sharing one.
                return new com.veltavo.adtech.nielsen.dcr.domain.LongAsStringSerializer();
            case 2:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.forensics.PerformanceForensicsV1Name.Companion.serializer();
            case 3:
                // Wraps the audio track element serializer so that a whole JSON array of audio
                // tracks decodes into a List in one step.
                return BuiltinSerializersKt.ListSerializer(StreamInfo.Period.Track.Audio.Companion.serializer());
            case 4:
                // Derives a Json configuration from Json.Default with explicitNulls turned off, so
                // null-valued properties are left out when encoding and missing nullable
                // properties decode as null. The lambda must return Unit to satisfy the Kotlin
                // builder signature.
                return kotlinx.serialization.json.JsonKt.Json(kotlinx.serialization.json.Json.Default, builder -> {
                    builder.setExplicitNulls(false);
                    return kotlin.Unit.INSTANCE;
                });
            case 5:
                return BuiltinSerializersKt.ListSerializer(PlaybackInfoResponseReceivedEvent.Attributes.Capability.Companion.serializer());
            case 6:
                // Both keys and values use the string serializer, so this handles flat JSON
                // objects whose values are strings; values that are objects or arrays fail to
                // decode.
                return BuiltinSerializersKt.MapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 7:
                return BuiltinSerializersKt.ListSerializer(AdSparxIcon.IconClick.IconFallbackImage.Companion.serializer());
            case 8:
                return PlatformConfigurationErrorV1Scope.Companion.serializer();
            case 9:
                return PlatformVendorErrorV1Scope.Companion.serializer();
            case 10:
                // A plain list of strings, the same element shape that index 6 uses for map
                // values.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 11:
                return TestTestErrorErrorV1Classification.Companion.serializer();
            case 12:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV1SigninAction.Companion.serializer();
            case 13:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV1BeaconType.Companion.serializer();
            case 14:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak.AdAdBreakV1AdBreakType.Companion.serializer();
            case 15:
                return CommercePlanErrorV2Scope.Companion.serializer();
            case 16:
                return InteractionSocialactivityV5Action.Companion.serializer();
            case 17:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3ErrorReason.Companion.serializer();
            case 18:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV1StreamType.Companion.serializer();
            case 19:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV2CastType.Companion.serializer();
            case 20:
                return IdentityConsentErrorV1Scope.Companion.serializer();
            case 21:
                return com.veltavo.adtech.sdk.nielsen.dcr.domain.YesNo.Companion.serializer();
            case 22:
                return LegacyChapterV1ChapterPosition.Companion.serializer();
            case 23:
                return DownloadExpiredV3ExpirationReason.Companion.serializer();
            case 24:
                return BuiltinSerializersKt.ListSerializer(ChannelMap.ChannelMapping.Companion.serializer());
            case 25:
                return LegacyVideoPlayerV2Action.Companion.serializer();
            // Covers index 26 and every other unmatched value, such as -1 or 100, so invoke never
            // throws for an out-of-range index here.
            default:
                return NavigationBrowseV3Type.Companion.serializer();
        }
    }
}
