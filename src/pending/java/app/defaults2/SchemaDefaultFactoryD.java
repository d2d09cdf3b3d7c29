package app.defaults2;

import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenAdMetadataDK;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAd;
import com.veltavo.player.featureconfig.PlayerErrorClassificationConfig;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.SymbolicationV6;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore.CommerceProActiveRestoreErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia.IdentitySelteviaErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp.IdentityOTPErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV4Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3RetryType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV1MediaDownloadQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV2MediaQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay.NavigationOverlayV1Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1Track;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initialized.PlaybackInitializedV1Player;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV4DisplayMode;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.SsaiInfo;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.timedmetadata.TimedMetadataMessageData;
import com.ralranex.gmss.models.AdSparxLinearAd;
import providers.EventBatchMapper;

/**
 * Selects a serializer factory by a slot number fixed at construction. Whoever builds instances
 * relies on this numbering, so an entry must not move to a different case.
 */
public final class SchemaDefaultFactoryD implements EventBatchMapper {
    /**
     * Set only in the constructor and final, so one instance always answers from the same branch.
     */
    public final int index;

    public SchemaDefaultFactoryD(int i) {
        this.index = i;
    }

    /**
     * Returns Object because the slots yield unrelated serializer types, and the caller must cast
     * to the one its slot maps to. Each call goes to the factory again, with nothing kept here.
     */
    @Override // providers.EventBatchMapper
    public final Object invoke() {
        // Slots run from 0 to 21. Cases 0 to 20 are listed, and the default serves 21.
        switch (this.index) {
            case 0:
                return NavigationOverlayV1Type.enumSerializer();
            case 1:
                return DownloadRenewalStartedV1MediaDownloadQuality.createSerializer();
            case 2:
                return SsaiInfo.forecastTimelineSerializer();
            case 3:
                return DownloadStateChangedV2MediaQuality.enumSerializer();
            case 4:
                return TimedMetadataMessageData.AdEvent.eventSerializer();
            case 5:
                return PlaybackPlaybackErrorErrorV3RetryType.createSerializer();
            case 6:
                return AdSparxLinearAd.Events.thirdQuartilesSerializer();
            case 7:
                return PlayerErrorClassificationConfig.intListSerializer();
            case 8:
                return PlaybackHeartbeatV1Track.audioRoleSerializer();
            case 9:
                return UiErrorPromptErrorV1Error.scopeSerializer();
            case 10:
                return SymbolicationV6.formatSerializer();
            case 11:
                return PlaybackInitializedV1Player.streamTypeSerializer();
            case 12:
                return PlaybackInitiatedV4DisplayMode.createEnumSerializer();
            case 13:
                return AdPlaybackErrorV2Classification.createSerializer();
            case 14:
                return CommerceProActiveRestoreErrorV2Error.classificationSerializer();
            case 15:
                return DeserializedAd.Events.completesSerializer();
            case 16:
                return IdentitySelteviaErrorV2Error.classificationSerializer();
            case 17:
                return RegionalNielsenPayload.Metadata.Ad.AdType.createSerializer();
            case 18:
                return LegacyPlaybackV3Payload.playbackTypeSerializer();
            case 19:
                return IdentityOTPErrorV1Classification.getSerializer();
            case 20:
                return NielsenAdMetadataDK.yesNoSerializer();
            // Every unmatched number, including negatives, gets the registration classification
            // serializer here rather than an error. Add new slots as cases above this line so slot
            // 21 keeps its meaning.
            default:
                return IdentityRegistrationErrorV4Classification.serializer();
        }
    }
}
