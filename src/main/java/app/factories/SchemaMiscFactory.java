/*
 * Produces, on each invoke, one kotlinx.serialization object chosen by an integer fixed at
 * construction, so an instance can be passed wherever a Kotlin Function0 is expected and evaluated
 * later. Most branches return an enum or class serializer from a companion object. Some build
 * list, array, enum or Json objects on the spot, and index 4 returns Unit, so each caller must
 * know which type its index yields. The index is the only state, so repeated calls on one instance
 * always take the same branch.
 */
package app.factories;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.veltavo.adtech.common.models.DeviceType;
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenAdMetadataSE;
import com.veltavo.player.ui.common.util.ImageUtilitiesKt;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV1Method;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV3Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV1AssetType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1DrmType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV1MediaDownloadQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV2ContentType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1AudioRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionstart.PlaybackInfoResolutionStartV1InfoResolutionSource;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1TextRole;


// Returns the value selected by the index given at construction.
public final class SchemaMiscFactory implements Function0 {
    /**
     * Branch selector read on every invoke; being final, it cannot change after construction.
     * Values 0 to 21 match an explicit case, and every other int, negative or larger, falls to the
     * default.
     */
    public final int index;

    /**
     * Stores the index unchecked, so an out-of-range value is accepted and only shows up as the
     * default branch's serializer.
     */
    public SchemaMiscFactory(int i) {
        this.index = i;
    }

    /**
     * Declared to return Object, so the caller casts to the type it expects for its index. A
     * mismatched cast throws ClassCastException at the call site, not inside this method.
     */
    @Override // functions.EventBatchMapper
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return IdentitySignInErrorV1Method.Companion.serializer();
            case 1:
                return NielsenAdMetadataSE.AdIdx.Companion.serializer();
            case 2:
                return DownloadRenewalCompletedV1MediaDownloadQuality.Companion.serializer();
            case 3:
                // Builds a fresh enum serializer per call. It uses the fully qualified class name
                // as its serial name and values() as the constants, each encoded under its Kotlin
                // name.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.player.common.models.MediaRepresentationType", com.veltavo.player.common.models.MediaRepresentationType.values());
            case 4:
                // Unit (ImageUtilitiesKt's default no-op callback) rather than a schema serializer, so
                // its type differs from the serializer branches around it.
                return kotlin.Unit.INSTANCE;
            case 5:
                // The Bolt non-linear ads request encoder (a Json configuration), not a serializer, so
                // index 5 needs its own cast at the call site.
                return kotlinx.serialization.json.JsonKt.Json(kotlinx.serialization.json.Json.Default, builder -> {
                    builder.setExplicitNulls(false);
                    return kotlin.Unit.INSTANCE;
                });
            case 6:
                // Wraps the shared String serializer in a new list serializer each call. Index 15
                // returns an equivalent one, so either index serves a List of String.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 7:
                return PlaybackChapterV1AudioRole.Companion.serializer();
            case 8:
                // The KClass goes in with the element serializer because decoding must allocate a
                // typed IdentityInterestsV1InterestItem array, not an Object array; the serializer
                // is built anew each call.
                return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV1InterestItem.class), com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV1InterestItem.Companion.serializer());
            case 9:
                return BuiltinSerializersKt.ListSerializer(com.ralranex.gmss.models.AdSparxNonLinearAdbreak.Companion.serializer());
            case 10:
                return DeviceType.Companion.serializer();
            case 11:
                return UiErrorPromptErrorV3Classification.Companion.serializer();
            case 12:
                return PlaybackInfoResolutionStartV1InfoResolutionSource.Companion.serializer();
            case 13:
                return PlaybackRenditionChangedV1TextRole.Companion.serializer();
            case 14:
                return InteractionSocialactivityV2ContentType.Companion.serializer();
            case 15:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 16:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV2ErrorReason.Companion.serializer();
            case 17:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV2Scope.Companion.serializer();
            case 18:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV1CastType.Companion.serializer();
            case 19:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags.IdentityFeatureFlagsErrorV2Scope.Companion.serializer();
            case 20:
                return DownloadExpiredV1AssetType.Companion.serializer();
            case 21:
                return LegacyVideoPlayerV1Action.Companion.serializer();
            default:
                // Catches 22 and every other unmatched index, including negatives, so a bad index
                // quietly returns this enum serializer instead of throwing.
                return DownloadPendingV1DrmType.Companion.serializer();
        }
    }
}
