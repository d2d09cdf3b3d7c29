/*
 * Maps an id stored at construction to a serializer built or looked up on each invoke call,
 * covering the imported schema enums plus list and array serializers for strings and model types.
 * Ids 0 through 22 have branches, and any other int yields the DownloadPendingV1DrmType serializer
 * from the default branch. Ids 4 and 16 produce the same list-of-String shape, so different ids
 * are not guaranteed to give different kinds of result.
 */
package app.factories;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import com.veltavo.adtech.common.models.DeviceType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.purchase.CommercePurchaseV1CredentialStatus;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Position;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1VideoDynamicRange;
import com.ralranex.gmss.models.GpsTimelineEntry;

import kotlin.jvm.functions.Function0;

// Supplies one of several values, chosen by the id given at construction.
public final class SchemaFactoryBatchThree implements Function0 {
    /**
     * Fixed for the life of the instance, so repeated invoke calls always take the same branch.
     */
    public final int classId;

    /**
     * Any int is accepted here; whether it matches a case is only decided inside invoke.
     */
    public SchemaFactoryBatchThree(int i) {
        this.classId = i;
    }

    /**
     * Nothing is cached, so each call re-runs the branch and builds a new list or array serializer
     * where the branch constructs one.
     */
    @Override // functions.Supplier
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return IdentitySignInErrorV2Classification.Companion.serializer();
            case 1:
                return com.veltavo.adtech.nielsen.dcr.domain.YesNo.Companion.serializer();
            case 2:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV1PackageType.Companion.serializer();
            case 3:
                // Wraps the TimedVideoMarker companion serializer in a new list serializer.
                return BuiltinSerializersKt.ListSerializer(com.veltavo.player.common.models.TimedVideoMarker.Companion.serializer());
            case 4:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 5:
                return BuiltinSerializersKt.ListSerializer(com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxStaticResource.Companion.serializer());
            case 6:
                // The serial name passed is the fully qualified nested enum name, and values()
                // supplies the constants in declaration order.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType", com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType.values());
            case 7:
                return PlaybackChapterV1Position.Companion.serializer();
            case 8:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2Action.Companion.serializer();
            case 9:
                return GpsTimelineEntry.Schema.Companion.serializer();
            case 10:
                // AndroidTv is reached through its Companion, unlike the object-style INSTANCE
                // access that other device types use elsewhere.
                return DeviceType.AndroidTv.Companion.serializer();
            case 11:
                // This yields an array serializer, not a list serializer like the one at id 4. The
                // String KClass is passed so that decoding creates a String array rather than an
                // Object array.
                return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(java.lang.String.class), kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 12:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Scope.Companion.serializer();
            case 13:
                return PlaybackRenditionChangedV1VideoDynamicRange.Companion.serializer();
            case 14:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan.CommercePlanErrorV1Scope.Companion.serializer();
            case 15:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV3Action.Companion.serializer();
            case 16:
                // Same list-of-String shape as id 4, but it is built as a separate object on each
                // call.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 17:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV2Scope.Companion.serializer();
            case 18:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1AdBreakType.Companion.serializer();
            case 19:
                return LegacyAdBreakV2Action.Companion.serializer();
            case 20:
                return CommercePurchaseV1CredentialStatus.Companion.serializer();
            case 21:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV2MediaQuality.Companion.serializer();
            case 22:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV1CastType.Companion.serializer();
            // The DrmType serializer is returned for every id outside 0 to 22, for example 23 or
            // -1.
            default:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1DrmType.Companion.serializer();
        }
    }
}
