package app.instrumentation.defaults;

import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadSE;
import com.veltavo.adtech.sdk.wisteria.models.WisteriaResponse;
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAd;
import com.veltavo.player.common.userpreferences.TextTrackPreference;
import com.veltavo.player.featureconfig.DrmSecurityLevelFallbackConfig;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.NetworkV6;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore.CommerceProActiveRestoreErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia.IdentitySelteviaErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV3Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV2MediaQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted.DownloadRenewalStartedV1AssetType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV3Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV2BeaconType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2TextRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat.PlaybackHeartbeatV1AudioRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV2Playback;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Track;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd;
import com.ralranex.gmss.models.AdSparxLinearAd;

import functions.NoArgFunction;
import tv.milevex.videolib.beam.DeviceModelsRuleModel;

/**
 * This table has one more case than the other two suppliers. Selector 23 gets
 * LegacyPlaybackV3CastType here but the default in PrimaryModelSupplier and
 * SecondaryModelSupplier. Passing an index to the wrong supplier class gives a different
 * serializer without any error.
 */
public final class TertiaryModelSupplier implements NoArgFunction {
    /**
     * Final, so each instance always takes the same branch. Any int is accepted: a value outside 0
     * to 23 is not rejected and falls to the default branch.
     */
    public final int selector;

    public TertiaryModelSupplier(int selector) {
        this.selector = selector;
    }

    // Returns the value built by the factory that the selector picks.
    @Override
    public final Object invoke() {
        // The mapping is positional, so renumbering or reordering cases changes what existing
        // callers get. The result is typed Object and must be cast according to the selector. The
        // factory runs on every call.
        switch (this.selector) {
            case 0: return DownloadProgressV2MediaQuality.createSerializer();
            case 1: return DownloadRenewalStartedV1AssetType.createSerializer();
            case 2: return AdSparxNonLinearAd.Events.impressionsSerializer();
            case 3: return TextTrackPreference.roleSerializer();
            case 4: return DownloadStateChangedV2Action.createSerializer();
            case 5: return PlaybackBeaconV2BeaconType.createSerializer();
            case 6: return PlaybackBufferV2TextRole.createSerializer();
            // This is the same type as index 7 in SecondaryModelSupplier, but it comes from
            // scopeSerializer rather than createSerializer. The two results are not
            // interchangeable.
            case 7: return PlaybackPlaybackErrorErrorV3Error.scopeSerializer();
            case 8: return AdSparxLinearAd.Events.stringListSerializer();
            case 9: return DrmSecurityLevelFallbackConfig.errorCodesSerializer();
            case 10: return PlaybackForensicsV1Payload.logItemsSerializer();
            case 11: return PlaybackHeartbeatV1AudioRole.createSerializer();
            case 12: return NetworkV6.createSerializer();
            case 13: return WisteriaResponse.VendorAttributes.createListSerializer();
            case 14: return InteractionClickV3Type.createSerializer();
            case 15: return PlaybackInitiatedV2Playback.triggerSerializer();
            case 16: return AdPlaybackErrorV1Classification.createSerializer();
            case 17: return PlaybackSeekV1Track.createFieldSerializer();
            case 18: return CommerceProActiveRestoreErrorV1Error.createSerializer();
            case 19: return DeserializedAd.createSerializer();
            case 20: return DeviceModelsRuleModel.createSerializer();
            case 21: return IdentitySelteviaErrorV1Error.classificationSerializer();
            case 22: return NielsenPayloadSE.createSerializer();
            case 23: return LegacyPlaybackV3CastType.createSerializer();
            // Reached by 24 and by every value outside 0 to 23, negatives included, so an unknown
            // selector yields this serializer instead of an error.
            default: return IdentityRegistrationErrorV3Error.scopeSerializer();
        }
    }
}
