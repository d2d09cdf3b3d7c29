/*
 * Maps an id stored at construction to a value produced anew on each invoke call. The values are
 * serializers for the imported schema enums and model lists, enum serializers built from values()
 * with explicit serial names, and, for one id, kotlin's Unit. Ids 0 through 24 have their own
 * branches, and any other int falls to the default, which returns the
 * DownloadPendingV1MediaDownloadQuality serializer. Some ids give equivalent results, so a caller
 * depends on the exact id it passes rather than on each id meaning something distinct.
 */
package app.factories;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan.CommercePlanErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags.IdentityFeatureFlagsErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1MediaDownloadQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV1PackageType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV1PlaybackType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV1CastType;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdVerification;


// Supplies one of several values, chosen by the id given at construction.
public final class SchemaFactoryBatchOne implements Function0 {
    /**
     * Chosen once per instance. Ids 5 and 9 both select a list of AdSparxNonLinearAd, so two
     * different ids can yield equal-shaped results.
     */
    public final int classId;

    /**
     * The id is stored without validation, so out-of-range values surface only as the default
     * branch's serializer.
     */
    public SchemaFactoryBatchOne(int i) {
        this.classId = i;
    }

    /**
     * The result type is Object, and callers cast it for the id they chose; id 4 in particular is
     * not a serializer.
     */
    @Override // functions.Supplier
    public final Object invoke() {
        // Each branch returns immediately, so there is no fall-through and no shared work between
        // ids.
        switch (this.classId) {
            case 0:
                return IdentitySignInErrorV1Scope.Companion.serializer();
            case 1:
                // A new DurationAsStringWholeSecondsSerializer instance is created on every call.
                return new com.veltavo.adtech.nielsen.dcr.domain.DurationAsStringWholeSecondsSerializer();
            case 2:
                return DownloadRenewalCompletedV1PackageType.Companion.serializer();
            case 3:
                // The serial name given here is the fully qualified class name, and the values()
                // array order fixes each constant's index in the descriptor.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.player.common.models.StreamProvider", com.veltavo.player.common.models.StreamProvider.values());
            // Not every id maps to a serializer; this one returns Unit (the image request's default
            // no-op callback), so a caller expecting a serializer here would fail on the cast.
            case 4:
                return kotlin.Unit.INSTANCE;
            case 5:
                // This builds the same list shape as case 9, but each call still returns a
                // distinct wrapper object.
                return BuiltinSerializersKt.ListSerializer(com.ralranex.gmss.models.AdSparxNonLinearAd.Companion.serializer());
            case 6:
                // Elements are the nested JavaScriptResource type of AdSparxAdVerification, so the
                // list serializer delegates each item to that companion serializer.
                return BuiltinSerializersKt.ListSerializer(AdSparxAdVerification.JavaScriptResource.Companion.serializer());
            case 7:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Action.Companion.serializer();
            case 8:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV1ContentType.Companion.serializer();
            case 9:
                return BuiltinSerializersKt.ListSerializer(com.ralranex.gmss.models.AdSparxNonLinearAd.Companion.serializer());
            case 10:
                // Built like case 3: the explicit serial name plus DeviceFormFactor.values(), so
                // reordering the enum's constants changes the element indices.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.adtech.common.models.DeviceFormFactor", com.veltavo.adtech.common.models.DeviceFormFactor.values());
            case 11:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV3Classification.Companion.serializer();
            case 12:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionstart.PlaybackInfoResolutionStartV1InfoResolutionSource.Companion.serializer();
            case 13:
                return AdNonlinearErrorV1Classification.Companion.serializer();
            case 14:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1AudioRole.Companion.serializer();
            case 15:
                return CommercePlanErrorV1Classification.Companion.serializer();
            case 16:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV2ContentType.Companion.serializer();
            case 17:
                // A new list-of-String serializer is built per call.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 18:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV2MediaQuality.Companion.serializer();
            case 19:
                return IdentityAccountErrorV2Scope.Companion.serializer();
            // A simple enum serializer is nested inside a list serializer, so each element of the
            // list goes through the SinkType enum serializer.
            case 20:
                // The global initializer's labs configuration: its enabled_sinks list.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.player.instrumentation.SinkType", com.veltavo.player.instrumentation.SinkType.values()));
            case 21:
                return LegacyAdBreakV1PlaybackType.Companion.serializer();
            case 22:
                return IdentityFeatureFlagsErrorV2Scope.Companion.serializer();
            case 23:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV1AssetType.Companion.serializer();
            case 24:
                return LegacyVideoPlayerV1CastType.Companion.serializer();
            // Reached for any id other than 0 to 24, including negative ones, with no error
            // signalled.
            default:
                return DownloadPendingV1MediaDownloadQuality.Companion.serializer();
        }
    }
}
