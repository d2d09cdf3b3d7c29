package app.instrumentation.defaults;

import com.veltavo.adtech.sdk.comscore.ComscoreMetadata;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadPL;
import com.veltavo.adtech.sdk.wisteria.models.WisteriaResponse;
import com.veltavo.player.common.userpreferences.BitrateType;
import com.veltavo.player.featureconfig.CdnFallbackConfig;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV3Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV2Queue;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1VideoTrack;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1VideoTrack;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV3Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV3Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.form.InteractionFormV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2DisplayMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1LogItem;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1TextRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3TestEventEnum;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd;
import com.ralranex.gmss.models.AdSparxLinearAd;
import com.ralranex.player.bolt.pir.model.response.VideoItem;
import com.ralranex.player.overlay.beam.playercontrols.Speed4X;

import functions.NoArgFunction;
import tv.milevex.videolib.adtech.NielsenDcr;

/**
 * Resolves one stored integer to one serializer factory. The constructor only keeps the number, so
 * no factory runs until invoke is called.
 */
public final class PrimaryModelSupplier implements NoArgFunction {
    /**
     * Final, so an instance always takes the same branch. Any int is accepted here: a value
     * outside 0 to 22 is not rejected and simply lands on the default branch.
     */
    public final int selector;

    public PrimaryModelSupplier(int selector) {
        this.selector = selector;
    }

    // Returns the value built by the factory that the selector picks.
    @Override
    public final Object invoke() {
        // Callers hold only the number, so renumbering or reordering these cases silently hands
        // them a different serializer. The result is typed Object, so the caller must already know
        // from the selector which serializer it gets. The factory is called again on every invoke
        // and nothing here keeps its result.
        switch (this.selector) {
            case 0: return DownloadProgressV1VideoTrack.createSerializer();
            case 1: return Speed4X.createSerializer();
            case 2: return InstrumentationRuntimeErrorV2Queue.createSerializer();
            case 3: return AdSparxNonLinearAd.Events.createSerializer();
            case 4: return BitrateType.createSerializer();
            case 5: return DownloadStateChangedV1VideoTrack.createSerializer();
            case 6: return PlaybackBeaconV1Details.createSerializer();
            case 7: return PlaybackBufferV2DisplayMode.createSerializer();
            case 8: return PlaybackPlaybackErrorErrorV3Classification.createSerializer();
            case 9: return AdSparxLinearAd.Events.createSerializer();
            case 10: return CdnFallbackConfig.createSerializer();
            case 11: return PlaybackForensicsV1LogItem.createSerializer();
            case 12: return IdentityRegistrationV3Details.createSerializer();
            case 13: return VideoItem.createSerializer();
            case 14: return WisteriaResponse.VendorAttributes.createSerializer();
            case 15: return InteractionClickV3Content.createSerializer();
            case 16: return ComscoreMetadata.StationsConfig.getStationMappingsSerializer();
            case 17: return InteractionFormV1Details.createSerializer();
            case 18: return PlaybackSeekV1TextRole.createSerializer();
            case 19: return NielsenDcr.createSerializer();
            case 20: return TestTestEventV3TestEventEnum.createSerializer();
            case 21: return NielsenPayloadPL.payloadTypeSerializer();
            case 22: return LegacyPlaybackV2StreamType.createSerializer();
            // Reached by 23 and by every value outside 0 to 22, negatives included, so an unknown
            // selector yields this serializer instead of an error.
            default: return IdentityRegistrationErrorV3Classification.createSerializer();
        }
    }
}
