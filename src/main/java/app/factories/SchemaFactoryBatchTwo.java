/*
 * Maps an id stored at construction to a value produced on each invoke call: mostly enum and list
 * serializers for the imported schema and model types, one String-to-String map serializer, and
 * kotlin's Unit for id 4. Ids 0 through 23 have branches, and any other int reaches the default,
 * which returns the DownloadPendingV1PackageType serializer. Ids 6, 7, 10 and 17 all build a
 * list-of-String serializer, so callers tell those ids apart only by the number they passed in.
 */
package app.factories;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.veltavo.adtech.common.models.DeviceType;
import com.veltavo.player.common.models.StreamInfo;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV2AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.purchase.CommercePurchaseV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1PackageType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV3Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV1StreamType;


// Supplies one of several values, chosen by the id given at construction.
public final class SchemaFactoryBatchTwo implements Function0 {
    /**
     * Selects the branch on every invoke call and cannot change after construction.
     */
    public final int classId;

    /**
     * No bounds check is made; for example, an id of 30 is stored as is and later yields the
     * default serializer.
     */
    public SchemaFactoryBatchTwo(int i) {
        this.classId = i;
    }

    /**
     * Returns Object, so each caller casts for its id, and id 4 yields Unit rather than a
     * serializer.
     */
    @Override // functions.Supplier
    public final Object invoke() {
        // Branches return directly, with no fall-through between adjacent ids.
        switch (this.classId) {
            case 0:
                return IdentitySignInErrorV2AuthMethod.Companion.serializer();
            case 1:
                return com.veltavo.adtech.nielsen.dcr.domain.YesNo.Companion.serializer();
            case 2:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV1DrmType.Companion.serializer();
            case 3:
                // Wraps the StreamInfo.Period companion serializer in a new list serializer on
                // each call.
                return BuiltinSerializersKt.ListSerializer(StreamInfo.Period.Companion.serializer());
            // This branch returns Unit (RemotePlayerEventBus's no-op) rather than a serializer, so it cannot
            // be cast the way the neighbouring cases are.
            case 4:
                return kotlin.Unit.INSTANCE;
            case 5:
                // Builds a map serializer whose keys and values both use the String serializer; it
                // is the only map serializer in this switch.
                return BuiltinSerializersKt.MapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 6:
                // Ids 6, 7, 10 and 17 each return a new list-of-String serializer, so these
                // results are interchangeable in shape.
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 7:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 8:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Position.Companion.serializer();
            case 9:
                return IdentityInterestsV2Action.Companion.serializer();
            case 10:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 11:
                // AndroidAutomotive is accessed as an object through INSTANCE rather than through
                // a Companion.
                return DeviceType.AndroidAutomotive.INSTANCE.serializer();
            case 12:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV3Scope.Companion.serializer();
            case 13:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear.AdNonlinearErrorV1Classification.Companion.serializer();
            case 14:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1TextRole.Companion.serializer();
            case 15:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan.CommercePlanErrorV1Classification.Companion.serializer();
            case 16:
                return InteractionSocialactivityV3Action.Companion.serializer();
            case 17:
                return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 18:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV2Classification.Companion.serializer();
            case 19:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1AdType.Companion.serializer();
            case 20:
                return LegacyAdBreakV1StreamType.Companion.serializer();
            case 21:
                return CommercePurchaseV1Action.Companion.serializer();
            case 22:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV2ExpirationReason.Companion.serializer();
            case 23:
                return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV1Action.Companion.serializer();
            // Catches every id outside 0 to 23, including negatives, and returns a serializer
            // instead of failing.
            default:
                return DownloadPendingV1PackageType.Companion.serializer();
        }
    }
}
