package app.defaults2;

import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadSE;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAd;
import com.veltavo.player.common.userpreferences.VideoTrackPreference;
import com.veltavo.player.featureconfig.GeneralReloadConfig;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.PageV6;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore.CommerceProActiveRestoreErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia.IdentitySelteviaErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV3Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3Playback;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV1DownloadedAsset;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV2Download;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV4Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay.NavigationOverlayV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2Track;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1State;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1Player;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV3Playback;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxTimelineEntry;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.timedmetadata.TimedMetadataMessageData;
import com.ralranex.gmss.models.AdSparxLinearAd;
import providers.EventBatchMapper;

/**
 * Maps a fixed slot number to one serializer factory. Callers depend on the numbering, so moving
 * an entry to another case changes what every existing constructor call with that number gets
 * back.
 */
public final class SchemaDefaultFactoryB implements EventBatchMapper {
    /**
     * Final and assigned only in the constructor, so the chosen branch cannot change for the life
     * of an instance.
     */
    public final int index;

    public SchemaDefaultFactoryB(int i) {
        this.index = i;
    }

    /**
     * The result is typed as Object because the slots return unrelated serializer types. The
     * caller has to know which type its number stands for. The factory is called on every invoke;
     * nothing is stored here.
     */
    @Override // providers.EventBatchMapper
    public final Object invoke() {
        // Valid slots are 0 to 22. Cases cover 0 to 21, and the default answers for 22.
        switch (this.index) {
            case 0:
                return NavigationOverlayV1Details.actionSerializer();
            case 1:
                return DownloadRenewalStartedV1DownloadedAsset.mediaDownloadQualitySerializer();
            case 2:
                return AdSparxTimelineEntry.Event.schemaSerializer();
            case 3:
                return VideoTrackPreference.bitrateSerializer();
            case 4:
                return DownloadStateChangedV2Download.packageTypeSerializer();
            case 5:
                return TimedMetadataMessageData.breakEventSerializer();
            case 6:
                return PlaybackBufferV2Track.textRoleSerializer();
            case 7:
                return PlaybackPlaybackErrorErrorV3Playback.errorSubClassificationSerializer();
            case 8:
                return AdSparxLinearAd.Events.firstQuartilesSerializer();
            case 9:
                return GeneralReloadConfig.excludedErrorCodesSerializer();
            case 10:
                return PlaybackForensicsV1State.createSerializer();
            case 11:
                return PlaybackHeartbeatV1Player.displayModeSerializer();
            case 12:
                return UiErrorPromptErrorV1Classification.createSerializer();
            case 13:
                return PageV6.pageTypeSerializer();
            case 14:
                return InteractionClickV4Type.createSerializer();
            case 15:
                return PlaybackInitiatedV3Playback.getTriggerSerializer();
            case 16:
                return AdPlaybackErrorV1Error.scopeSerializer();
            case 17:
                return CommerceProActiveRestoreErrorV1Scope.createSerializer();
            case 18:
                return DeserializedAd.Events.clickThroughsSerializer();
            case 19:
                return IdentitySelteviaErrorV1Scope.createSerializer();
            case 20:
                return NielsenPayloadSE.typeSerializer();
            case 21:
                return LegacyPlaybackV3Payload.streamTypeSerializer();
            // Any number not matched above lands here, negatives included, and returns the
            // registration scope serializer without raising an error. A new entry needs its own
            // case before the default, or it would take over slot 22's meaning.
            default:
                return IdentityRegistrationErrorV3Scope.createSerializer();
        }
    }
}
