package app.instrumentation.defaults;

import com.veltavo.adtech.sdk.brightline.telemetry.BrightLinePlaybackAttributesImpl;
import com.veltavo.adtech.sdk.comscore.ComscoreMetadata;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadPL;
import com.veltavo.adtech.sdk.wisteria.models.WisteriaResponse;
import com.veltavo.player.common.userpreferences.AudioTrackPreference;
import com.veltavo.player.datasource.HTTPDataSourceType;
import com.veltavo.player.featureconfig.AbrConfig;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.DeviceV6;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1VideoTrack;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1State;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV3Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV3AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV3Badge;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.form.InteractionFormV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2PlayerMode;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics.PlaybackForensicsV1FlowItem;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Position;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3Payload;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd;
import com.ralranex.gmss.models.AdSparxLinearAd;
import com.ralranex.player.bolt.pir.model.response.VideoItem;
import com.ralranex.player.overlay.beam.playercontrols.Speed4X;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel;

import functions.ValueFactory;
import tv.milevex.videolib.adtech.NielsenDcr;

/** Returns one of several lazily created values, chosen by the index given at construction. */
public final class IndexedFactory5 implements ValueFactory {
    /**
     * Fixed for the life of the instance. Numbers are specific to this class:
     * LegacyPlaybackV2Payload does not appear here at all, and index 27 means
     * LegacyPlaybackV2PlayerMode only in this factory.
     */
    public final int selector;

    /**
     * Not range-checked. Only 0 to 27 have their own branches.
     */
    public IndexedFactory5(int i) {
        this.selector = i;
    }

    @Override // functions.ValueFactory
    public final Object invoke() {
        // Every branch is evaluated at invoke time, and nothing is stored on this object. Most
        // branches return serializers, but several do not, so callers must cast according to their
        // own index.
        switch (this.selector) {
            case 0:
                return DownloadProgressV1VideoTrack.createSerializer();
            case 1:
                return BrightLinePlaybackAttributesImpl.streamingManifestTypeSerializer();
            case 2:
                return HTTPDataSourceType.createSerializer();
            case 3:
                // Returns a speed value rather than a serializer, so the caller of index 3 needs a
                // different cast than its neighbours.
                return Speed4X.getPreviousSpeed();
            case 4:
                // Yields an action object, not a serializer. It is produced anew each time invoke
                // runs with index 4.
                return UpNextOverlayViewModel.noOpAction();
            case 5:
                return InstrumentationRuntimeErrorV2Error.createSerializer();
            case 6:
                // This branch reaches a nested Events type of AdSparxNonLinearAd rather than the
                // outer class.
                return AdSparxNonLinearAd.Events.adExpandsSerializer();
            case 7:
                return AudioTrackPreference.createSerializer();
            case 8:
                return DownloadStateChangedV1State.createSerializer();
            case 9:
                return IdentityAccountV3Details.authMethodSerializer();
            case 10:
                return PlaybackBufferV2Details.createSerializer();
            case 11:
                return PlaybackPlaybackErrorErrorV2Scope.createSerializer();
            case 12:
                return AdSparxLinearAd.Events.createSerializer();
            case 13:
                return AbrConfig.createSerializer();
            case 14:
                return PlaybackForensicsV1FlowItem.createSerializer();
            case 15:
                return IdentityRegistrationV3AuthMethod.createSerializer();
            case 16:
                return VideoItem.createChildSerializer();
            case 17:
                return DeviceV6.createSerializer();
            case 18:
                return WisteriaResponse.createSerializer();
            case 19:
                return InteractionClickV3Badge.createSerializer();
            case 20:
                // Unlike the sibling factories, this file imports the sdk ComscoreMetadata. The
                // simple name here therefore means com.veltavo.adtech.sdk.comscore, and index 20
                // gives that class's child serializer.
                return ComscoreMetadata.createChildSerializer();
            case 21:
                return InteractionFormV1Action.createSerializer();
            case 22:
                return PlaybackSeekV1Position.createSerializer();
            case 23:
                return PlaybackTrackSelectedV1Type.createSerializer();
            case 24:
                return NielsenDcr.createSerializer();
            case 25:
                return TestTestEventV3Payload.createNestedSerializer();
            case 26:
                return NielsenPayloadPL.createSerializer();
            case 27:
                return LegacyPlaybackV2PlayerMode.createSerializer();
            // Any selector without a case, negative or above 27, returns this serializer rather
            // than failing.
            default:
                return IdentityRegistrationErrorV2Scope.createSerializer();
        }
    }
}
