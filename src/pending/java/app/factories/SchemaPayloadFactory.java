/*
 * Returns, from EventBatchMapper's invoke, one object selected by an integer set at construction.
 * Indexes 0 to 21 each call one static method on a schema, ad or stream type, mostly serializer
 * factories, while index 4 calls a builder's newPlayerViewSizeProvider instead. Any other index
 * gets DownloadPendingV1DownloadedAsset's result. Only the index is stored, so repeated calls take
 * the same branch and re-run the same method each time.
 */
package app.factories;

import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenAdMetadataSE;
import com.veltavo.adtech.sdk.compat.AdTechCompatPluginCreatorBuilderImpl;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak;
import com.veltavo.player.common.models.StreamInfo;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account.IdentityAccountErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags.IdentityFeatureFlagsErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup.IdentityLookupErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV2Ui;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated.DownloadInitiatedV2MediaQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending.DownloadPendingV1DownloadedAsset;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted.DownloadRenewalCompletedV1DrmType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests.IdentityInterestsV1Interest;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.instrumentation.forensics.InstrumentationForensicsV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV2Activity;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter.PlaybackChapterV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged.PlaybackRenditionChangedV1Stream;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdCompanion;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.live.AdSparxLiveOutOfBandResponse;
import com.ralranex.gmss.models.GpsSsaiInfo;

import functions.EventBatchMapper;
import tv.milevex.videolib.beam.HttpErrorResponse;

// Returns the value selected by the index given at construction.
public final class SchemaPayloadFactory implements EventBatchMapper {
    /**
     * Final branch selector. Values 0 to 21 match explicit cases, and anything else, negative or
     * larger, goes to the default.
     */
    public final int index;

    /**
     * No range check: an out-of-range index is kept as given and silently resolves to the default
     * branch.
     */
    public SchemaPayloadFactory(int i) {
        this.index = i;
    }

    /**
     * Returns Object, so callers cast per index. A cast that does not match what the called method
     * returns fails at the caller with ClassCastException.
     */
    @Override // functions.EventBatchMapper
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Calls createFieldSerializer on IdentitySignInErrorV1Error, whereas
                // SchemaScopeFactory's index 0 calls createSerializer on the same type, so the two
                // factories reach it through different methods.
                return IdentitySignInErrorV1Error.createFieldSerializer();
            case 1:
                return NielsenAdMetadataSE.yesNoSerializer();
            case 2:
                return DownloadRenewalCompletedV1DrmType.createSerializer();
            case 3:
                return StreamInfo.streamModeSerializer();
            case 4:
                // Unlike the serializer-named calls around it, this one goes to
                // AdTechCompatPluginCreatorBuilderImpl, so the caller's cast for index 4 must
                // match newPlayerViewSizeProvider's return type.
                return AdTechCompatPluginCreatorBuilderImpl.newPlayerViewSizeProvider();
            case 5:
                return AdSparxAdCompanion.createSerializer();
            case 6:
                return AdSparxLiveOutOfBandResponse.createSerializer();
            case 7:
                return PlaybackChapterV1Action.createSerializer();
            case 8:
                return IdentityInterestsV1Interest.actionSerializer();
            case 9:
                return GpsSsaiInfo.VendorAttributes.breaksSerializer();
            case 10:
                return UiErrorPromptErrorV2Ui.errorIdSerializer();
            case 11:
                return InstrumentationForensicsV1Payload.createSerializer();
            case 12:
                return PlaybackRenditionChangedV1Stream.createSerializer();
            case 13:
                return InteractionSocialactivityV2Activity.childSerializer();
            case 14:
                return DeserializedAdBreak.Events.impressionSerializer();
            case 15:
                return DownloadDownloadErrorErrorV2Classification.createSerializer();
            case 16:
                return IdentityAccountErrorV2Error.createSerializer();
            case 17:
                return HttpErrorResponse.beamErrorSerializer();
            case 18:
                return LegacyAdBreakV1Payload.playbackTypeSerializer();
            case 19:
                return IdentityFeatureFlagsErrorV2Error.createSerializer();
            case 20:
                return IdentityLookupErrorV2Scope.createSerializer();
            case 21:
                return DownloadInitiatedV2MediaQuality.createSerializer();
            // Covers 22 and every other unmatched index, so any int yields a result from the
            // switch rather than falling through.
            default:
                return DownloadPendingV1DownloadedAsset.createSerializer();
        }
    }
}
