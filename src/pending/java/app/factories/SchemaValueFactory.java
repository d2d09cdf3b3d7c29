/*
 * Returns, from EventBatchMapper's invoke, one object selected by an integer set at construction.
 * Indexes 0 to 21 each call one static method on a schema, ad or config type, mostly serializer
 * factories, and index 5 returns the SchemaValueSerializer singleton. Any other index gets
 * IdentityRegistrationErrorV5Scope's result. Only the index is stored, so one instance always
 * takes the same branch, and callers cast the Object result per index.
 */
package app.factories;

import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak;
import com.veltavo.player.common.models.Playable;
import com.veltavo.player.featureconfig.TextRendererExceptionConfig;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV2AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags.IdentityFeatureFlagsErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup.IdentityLookupErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV5Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV4RetryType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http.ServiceHttpErrorV1Response;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch.UiLaunchErrorV2LaunchState;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated.DownloadInitiatedV1DownloadedAsset;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV1AssetType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.scroll.InteractionScrollV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV1CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.measure.PerformanceMeasureV1StartMark;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdBreak;
import com.ralranex.gmss.models.AdSparxNonLinearAd;

import functions.EventBatchMapper;
import serialization.SchemaValueSerializer;

// Returns the value selected by the index given at construction.
public final class SchemaValueFactory implements EventBatchMapper {
    /**
     * Final selector read on each invoke. Values 0 to 21 match explicit cases, and any other int
     * reaches the default.
     */
    public final int index;

    /**
     * Keeps whatever int it is given; there is no validation, so an unknown index maps to the
     * default branch rather than failing.
     */
    public SchemaValueFactory(int i) {
        this.index = i;
    }

    /**
     * Returns Object and calls the selected static method again on every invoke. Callers cast per
     * index, and the object's identity across calls depends on that method, except for index 5.
     */
    @Override // functions.EventBatchMapper
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return IdentitySignInErrorV1Classification.serializer36();
            case 1:
                return DownloadRenewalCompletedV1AssetType.createSerializer();
            case 2:
                return Playable.endCardSerializer();
            case 3:
                return AdSparxAdBreak.Events.createSerializer();
            case 4:
                return PerformanceMeasureV1StartMark.createSerializer();
            case 5:
                // Reads the shared INSTANCE field, so every instance built with index 5 returns
                // the same object.
                return SchemaValueSerializer.INSTANCE;
            case 6:
                return PlaybackPlaybackErrorErrorV4RetryType.createSerializer();
            case 7:
                return ServiceHttpErrorV1Response.createSerializer();
            case 8:
                return AdSparxNonLinearAd.Events.impressionSerializer();
            case 9:
                return TextRendererExceptionConfig.exceptionListSerializer();
            case 10:
                return UiErrorPromptErrorV2Scope.createSerializer();
            case 11:
                return UiLaunchErrorV2LaunchState.createSerializer();
            case 12:
                return InteractionScrollV1Details.createSerializer();
            case 13:
                return InteractionSocialactivityV1Payload.createFieldSerializer();
            case 14:
                return DeserializedAdBreak.createSerializer();
            case 15:
                return DownloadDownloadErrorErrorV1Error.createSerializer();
            case 16:
                return IdentityAccountErrorV2AuthMethod.authenticatedSerializer();
            case 17:
                // SchemaMiscFactory's index 18 reaches the same LegacyAdBreakV1CastType type
                // through its Companion.serializer() instead of createSerializer.
                return LegacyAdBreakV1CastType.createSerializer();
            case 18:
                return NielsenDcrPluginConfig.ChannelMap.mappingsSerializer();
            case 19:
                return IdentityFeatureFlagsErrorV1Error.createSerializer();
            case 20:
                return IdentityLookupErrorV2Classification.createSerializer();
            case 21:
                return DownloadInitiatedV1DownloadedAsset.createSerializer();
            // The other EventBatchMapper factories here return a DownloadPending type's result
            // from their defaults. This default, reached by 22 and every other unmatched int,
            // returns IdentityRegistrationErrorV5Scope's instead.
            default:
                return IdentityRegistrationErrorV5Scope.createSerializer();
        }
    }
}
