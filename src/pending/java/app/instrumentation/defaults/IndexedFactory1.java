package app.instrumentation.defaults;

import com.veltavo.adtech.comscore.ComscoreMetadata;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadDK;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV1QueueData;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2ErrorSubClassification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1DrmType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1DrmType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV2Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV3Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV1RegistrationAction;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV1LinkBadge;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1AudioRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Track;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3Payload;
import com.ralranex.beam.libs.instrumentationsdk.api.data.models.enums.ForwarderStatus;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd;
import com.ralranex.gmss.models.AdSparxLinearAd;
import com.ralranex.player.bolt.pir.model.response.CdnAlternates;
import com.ralranex.player.overlay.beam.playercontrols.Speed2X;

import functions.ValueFactory;
import tv.milevex.videolib.adtech.AdTechSDKManager;

/** Returns one of several lazily created values, chosen by the index given at construction. */
public final class IndexedFactory1 implements ValueFactory {
    /**
     * Fixed at construction, so one instance always takes the same branch. Callers depend on each
     * number keeping its meaning, so inserting, removing or reordering a case changes what every
     * later index returns.
     */
    public final int selector;

    /**
     * The index is not range-checked here. Any int is accepted, and values outside 0 to 21 are
     * sent to the default branch when invoke runs.
     */
    public IndexedFactory1(int i) {
        this.selector = i;
    }

    @Override // functions.ValueFactory
    public final Object invoke() {
        // The chosen call runs again on every invoke, and this object stores no result. Any reuse
        // of a value has to come from the caller or the called method.
        switch (this.selector) {
            case 0:
                return DownloadProgressV1DrmType.createSerializer();
            case 1:
                // This branch returns a speed value, not a serializer. The result is typed as
                // Object, so a caller holding index 1 must cast to a different type than the
                // neighbouring indexes need.
                return Speed2X.getNextSpeed();
            case 2:
                return InstrumentationRuntimeErrorV1QueueData.createSerializer();
            case 3:
                return AdSparxNonLinearAd.createListSerializer();
            case 4:
                return DownloadStateChangedV1DrmType.createSerializer();
            case 5:
                return IdentityAccountV2Details.createSerializer();
            case 6:
                return PlaybackBufferV1Type.createSerializer();
            case 7:
                return PlaybackPlaybackErrorErrorV2ErrorSubClassification.createSerializer();
            case 8:
                return AdSparxLinearAd.createListSerializer();
            case 9:
                return IdentityLookupV3Action.createSerializer();
            case 10:
                return IdentityRegistrationV1RegistrationAction.createSerializer();
            case 11:
                return CdnAlternates.createSerializer();
            case 12:
                return ComscoreMetadata.createChildSerializer();
            case 13:
                return InteractionClickV1LinkBadge.createSerializer();
            case 14:
                return UiRouteErrorV2Classification.createSerializer();
            case 15:
                return PlaybackSeekV1AudioRole.createSerializer();
            case 16:
                return PlaybackTrackSelectedV1Track.createSerializer();
            case 17:
                return AdTechSDKManager.createSerializer();
            case 18:
                return TestTestEventV3Payload.createSerializer();
            case 19:
                return NielsenPayloadDK.createSerializer();
            case 20:
                return LegacyPlaybackV2Payload.createSerializer();
            case 21:
                return ForwarderStatus.createSerializer();
            // Every selector without its own case ends up here, including negative numbers and
            // anything above 21. An out-of-range index therefore returns this serializer instead
            // of throwing.
            default:
                return IdentityRegistrationErrorV2Classification.createSerializer();
        }
    }
}
