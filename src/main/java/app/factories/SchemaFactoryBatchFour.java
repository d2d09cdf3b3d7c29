/*
 * Maps an integer id, fixed when the object is built, to a value produced on each invoke call.
 * Most values are kotlinx.serialization serializers for the imported schema enums, lists and
 * arrays, and one is an Android network request. The constructor only stores the id, and invoke
 * switches on it every time, so nothing is cached and each call re-runs the chosen branch,
 * building new wrapper objects wherever that branch constructs them. Ids 0 through 21 each have a
 * branch, and any other int, negatives included, reaches the default branch.
 */
package app.factories;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.veltavo.adtech.common.models.DeviceType;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdExtension;
import com.veltavo.player.common.models.StreamInfo;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan.CommercePlanErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV2ErrorReason;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV3Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1AdBreakType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV2ExpirationReason;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV4Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV2CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1TextRole;
import com.ralranex.gmss.models.GpsTimelineEntry;


// Supplies one of several values, chosen by the id given at construction.
public final class SchemaFactoryBatchFour implements Function0 {
    /**
     * Read by every invoke call and final, so one instance always takes the same branch; for
     * example, new SchemaFactoryBatchFour(14).invoke() always yields the
     * list-of-WrapperAdVerification serializer.
     */
    public final int classId;

    /**
     * No range check is made, so any int is accepted and an unknown id only shows up later, as the
     * default branch's result.
     */
    public SchemaFactoryBatchFour(int i) {
        this.classId = i;
    }

    /**
     * Returns Object, so the caller must cast to whatever the chosen id produces, and a wrong cast
     * fails in the caller rather than here.
     */
    @Override // functions.Supplier
    public final Object invoke() {
        // Every case returns directly, so no id falls through into the next one.
        switch (this.classId) {
            case 0:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV2AuthMethod.Companion.serializer();
            case 1:
                // A fresh BooleanAsStringSerializer is constructed on each call, unlike the
                // companion lookups in the neighbouring branches.
                return new com.veltavo.adtech.nielsen.dcr.domain.BooleanAsStringSerializer();
            case 2:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV2MediaQuality.Companion.serializer();
            case 3:
                // The enum serializer is built from this serial name and from
                // StreamInfo.Type.values(), whose order sets the descriptor's element indices. The
                // name here is the short "StreamInfo.Type" rather than a package-qualified one,
                // and changing it changes the descriptor.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("StreamInfo.Type", StreamInfo.Type.values());
            case 4:
                // A new list serializer wrapping the String element serializer is created on every
                // call.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            // This id yields LegacyConnectivityProvider's network request (its lazy body), not a serializer, so a caller
            // treating every id alike would get an unexpected type here.
            case 5:
                // Four transport types are added, and a request that lists several transports is
                // met by a network having any one of them. The builder's default capabilities stay
                // in place because none is removed.
                return new android.net.NetworkRequest.Builder()
                        .addTransportType(android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH)
                        .addTransportType(android.net.NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(android.net.NetworkCapabilities.TRANSPORT_ETHERNET)
                        .build();
            case 6:
                return PlaybackChapterV1TextRole.Companion.serializer();
            case 7:
                // ReferenceArraySerializer takes the element's KClass next to its serializer so
                // that decoding can create a typed IdentityInterestsV2InterestItem array rather
                // than an Object array.
                return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2InterestItem.class), com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2InterestItem.Companion.serializer());
            case 8:
                return GpsTimelineEntry.Schema.Companion.serializer();
            case 9:
                // FireTablet is reached through INSTANCE, as an object, rather than through a
                // Companion like most of the other branches.
                return DeviceType.FireTablet.INSTANCE.serializer();
            case 10:
                return UiErrorPromptErrorV3Scope.Companion.serializer();
            case 11:
                return AdNonlinearErrorV1Scope.Companion.serializer();
            case 12:
                return CommercePlanErrorV1Scope.Companion.serializer();
            case 13:
                return InteractionSocialactivityV4Action.Companion.serializer();
            case 14:
                // Each call wraps the WrapperAdVerification companion serializer in a new list
                // serializer.
                return BuiltinSerializersKt.ListSerializer(DeserializedAdExtension.WrapperAdVerification.Companion.serializer());
            case 15:
                return DownloadDownloadErrorErrorV2ErrorReason.Companion.serializer();
            case 16:
                return AdInitiatedV1AdBreakType.Companion.serializer();
            case 17:
                return LegacyAdBreakV2CastType.Companion.serializer();
            case 18:
                return IdentityConsentErrorV1Classification.Companion.serializer();
            case 19:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.purchase.CommercePurchaseV1Action.Companion.serializer();
            case 20:
                return DownloadExpiredV2ExpirationReason.Companion.serializer();
            case 21:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV1PlaybackType.Companion.serializer();
            // Catches every id outside 0 to 21, for example 22 or -1, and returns the
            // DownloadPendingV1PackageType serializer without raising any error.
            default:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1PackageType.Companion.serializer();
        }
    }
}
