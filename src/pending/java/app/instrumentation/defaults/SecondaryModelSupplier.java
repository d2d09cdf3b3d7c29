package app.instrumentation.defaults;

import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadPL;
import com.veltavo.adtech.sdk.wisteria.models.WisteriaResponse;
import com.veltavo.player.common.userpreferences.TextTrackPreference;
import com.veltavo.player.featureconfig.CdnFallbackConfig;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.FormatV6;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore.CommerceProActiveRestoreErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia.IdentitySelteviaErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV3Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV3Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV2Download;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1VideoTrack;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV3Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV3Element;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.form.InteractionFormV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV3Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon.PlaybackBeaconV1Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2Player;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Track;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd;
import com.ralranex.gmss.models.AdSparxLinearAd;
import com.ralranex.player.bolt.pir.model.response.VideoItem;

import functions.NoArgFunction;
import tv.milevex.videolib.beam.BoltApiErrorsNet;

/**
 * An index only means something together with the supplier class it is passed to. The same number
 * picks a different serializer here than in PrimaryModelSupplier: 2 gives
 * AdSparxNonLinearAd.Events.urlListSerializer() here but its createSerializer() there.
 */
public final class SecondaryModelSupplier implements NoArgFunction {
    /**
     * Fixed at construction, so an instance always resolves the same way. Any int is accepted: a
     * value outside 0 to 22 is not rejected and falls to the default branch.
     */
    public final int selector;

    public SecondaryModelSupplier(int selector) {
        this.selector = selector;
    }

    // Returns the value built by the factory that the selector picks.
    @Override
    public final Object invoke() {
        // The mapping is positional, so changing a case number changes what existing callers
        // receive. The result is typed Object and the caller casts it by selector. Each call runs
        // the factory again.
        switch (this.selector) {
            case 0: return DownloadProgressV2Download.createSerializer();
            case 1: return InstrumentationRuntimeErrorV2Scope.createSerializer();
            case 2: return AdSparxNonLinearAd.Events.urlListSerializer();
            case 3: return TextTrackPreference.languagesSerializer();
            // This uses createFieldSerializer, while PrimaryModelSupplier uses createSerializer of
            // the same type at index 5. The two are different factories, so don't swap one for the
            // other when editing either table.
            case 4: return DownloadStateChangedV1VideoTrack.createFieldSerializer();
            case 5: return PlaybackBeaconV1Type.createSerializer();
            case 6: return PlaybackBufferV2Player.createSerializer();
            case 7: return PlaybackPlaybackErrorErrorV3Error.createSerializer();
            case 8: return AdSparxLinearAd.Events.urlListSerializer();
            case 9: return CdnFallbackConfig.excludedHttpStatusCodesSerializer();
            case 10: return PlaybackForensicsV1Payload.createSerializer();
            case 11: return IdentityRegistrationV3Details.createFieldSerializer();
            case 12: return VideoItem.createFieldSerializer();
            case 13: return FormatV6.createSerializer();
            case 14: return WisteriaResponse.VendorAttributes.createFieldSerializer();
            case 15: return InteractionClickV3Element.createSerializer();
            case 16: return InteractionFormV1Details.contentsSerializer();
            case 17: return PlaybackSeekV1Track.createSerializer();
            case 18: return CommerceProActiveRestoreErrorV1Classification.createSerializer();
            case 19: return BoltApiErrorsNet.createSerializer();
            case 20: return IdentitySelteviaErrorV1Classification.createSerializer();
            case 21: return NielsenPayloadPL.longAsStringSerializer();
            case 22: return LegacyPlaybackV3Action.createSerializer();
            // Reached by 23 and by any value outside 0 to 22, negatives included, so an
            // unrecognised selector returns this serializer rather than failing.
            default: return IdentityRegistrationErrorV3Details.createSerializer();
        }
    }
}
