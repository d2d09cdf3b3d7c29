package app.defaults2;

import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadSE;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAd;
import com.veltavo.player.common.userpreferences.TextTrackPreference;
import com.veltavo.player.featureconfig.ErrorMessageType;
import com.veltavo.player.multiview.model.MultiviewMetadataResponse;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.PageTypeV6;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore.CommerceProActiveRestoreErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia.IdentitySelteviaErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV3Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3ErrorSubClassification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV1Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV2Download;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV4Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay.NavigationOverlayV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV2Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2Track;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1Severity;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1DisplayMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV2Trigger;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Trigger;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd;
import com.ralranex.gmss.models.AdSparxLinearAd;
import providers.EventBatchMapper;

/**
 * Picks one serializer factory by a fixed slot number, so a single class serves many slots. The
 * slot numbers are a contract with whoever builds the instances: renumbering or reordering a case
 * changes which serializer that caller receives.
 */
public final class SchemaDefaultFactoryA implements EventBatchMapper {
    /**
     * Set once in the constructor and never changed, so every invoke on one instance takes the
     * same branch.
     */
    public final int index;

    public SchemaDefaultFactoryA(int i) {
        this.index = i;
    }

    /**
     * Returns Object because each slot yields a different serializer type, so the caller must cast
     * to the type its slot maps to. Each call goes back to the static factory; this class keeps no
     * result of its own.
     */
    @Override // providers.EventBatchMapper
    public final Object invoke() {
        // Slots run from 0 to 23. Cases 0 to 22 are listed, and slot 23 is served only by the
        // default branch.
        switch (this.index) {
            case 0:
                return NavigationOverlayV1Action.buildSerializer();
            case 1:
                return DownloadRenewalStartedV1Content.assetTypeSerializer();
            case 2:
                return AdSparxNonLinearAd.Events.completesSerializer();
            case 3:
                return TextTrackPreference.additionalPropertiesSerializer();
            case 4:
                return DownloadStateChangedV2Download.mediaQualitySerializer();
            case 5:
                return PlaybackBeaconV2Details.getBeaconTypeSerializer();
            case 6:
                return PlaybackBufferV2Track.audioRoleSerializer();
            case 7:
                return PlaybackPlaybackErrorErrorV3ErrorSubClassification.enumSerializer();
            case 8:
                return AdSparxLinearAd.Events.startsSerializer();
            case 9:
                return ErrorMessageType.createSerializer();
            case 10:
                return PlaybackForensicsV1Severity.createSerializer();
            case 11:
                return PlaybackHeartbeatV1DisplayMode.createSerializer();
            case 12:
                return PageTypeV6.createSerializer();
            case 13:
                return MultiviewMetadataResponse.serializer();
            case 14:
                return InteractionClickV4Content.typeSerializer();
            case 15:
                return PlaybackInitiatedV2Trigger.enumSerializer();
            case 16:
                return AdPlaybackErrorV1Error.classificationSerializer();
            case 17:
                return PlaybackSeekV1Trigger.createSerializer();
            case 18:
                return CommerceProActiveRestoreErrorV1Error.scopeSerializer();
            case 19:
                return DeserializedAd.extensionsSerializer();
            case 20:
                return IdentitySelteviaErrorV1Error.scopeSerializer();
            case 21:
                return NielsenPayloadSE.positionSerializer();
            case 22:
                return LegacyPlaybackV3Payload.actionSerializer();
            // This branch also catches negative and larger numbers, so an unlisted slot gets the
            // registration error scope serializer rather than an exception. To add a slot, put a
            // new case above this line and leave the default alone.
            default:
                return IdentityRegistrationErrorV3Error.scopeSerializer();
        }
    }
}
