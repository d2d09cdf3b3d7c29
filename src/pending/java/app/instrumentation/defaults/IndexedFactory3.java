package app.instrumentation.defaults;

import com.veltavo.adtech.comscore.ComscoreMetadata;
import com.veltavo.adtech.sdk.brightline.BrightLineOverlayCreatorKt;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadDK;
import com.veltavo.player.common.userpreferences.AudioTrackPreference;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Playback;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1Name;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1Name;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV3AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV3Identity;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV2Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV2Badge;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2AudioRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1TrackChange;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3Payload;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd;
import com.ralranex.gmss.models.AdSparxLinearAd;
import com.ralranex.player.bolt.pir.model.response.PlaybackInfoResponse;
import com.ralranex.player.overlay.beam.playercontrols.Speed3X;

import functions.ValueFactory;
import tv.milevex.videolib.adtech.Gemius;

/** Returns one of several lazily created values, chosen by the index given at construction. */
public final class IndexedFactory3 implements ValueFactory {
    /**
     * Fixed per instance. Each index maps to exactly one branch, and the numbering differs from
     * the sibling factories even for the same class. LegacyPlaybackV2Payload, for example, is 23
     * here and 24 in IndexedFactory2.
     */
    public final int selector;

    public IndexedFactory3(int i) {
        this.selector = i;
    }

    @Override // functions.ValueFactory
    public final Object invoke() {
        // Cases 1 and 2 return a config object and a speed value, unlike the surrounding
        // serializer branches. Callers of those indexes must cast to those types instead.
        switch (this.selector) {
            case 0:
                return DownloadProgressV1Name.createSerializer();
            case 1:
                // The call runs again on each invoke, so this object never hands out one shared
                // config.
                return BrightLineOverlayCreatorKt.createDefaultBrightLineOverlayConfig();
            case 2:
                return Speed3X.getNextSpeed();
            case 3:
                return InstrumentationRuntimeErrorV2Classification.createSerializer();
            case 4:
                return AdSparxNonLinearAd.staticResourcesSerializer();
            case 5:
                return AudioTrackPreference.languagesSerializer();
            case 6:
                return DownloadStateChangedV1Name.createSerializer();
            case 7:
                return IdentityAccountV3AuthMethod.createSerializer();
            case 8:
                return PlaybackBufferV2AudioRole.createSerializer();
            case 9:
                return PlaybackPlaybackErrorErrorV2Playback.createSerializer();
            case 10:
                return AdSparxLinearAd.errorSerializer();
            case 11:
                return IdentityLookupV3Identity.createSerializer();
            case 12:
                return IdentityRegistrationV2Details.createSerializer();
            case 13:
                return PlaybackInfoResponse.createChildSerializer();
            case 14:
                return ComscoreMetadata.createSerializer();
            case 15:
                return InteractionClickV2Badge.createSerializer();
            case 16:
                // This switch uses two distinct classes named ComscoreMetadata. The simple name in
                // case 14 means the imported com.veltavo.adtech.comscore one, so this branch
                // needs the full package name to reach the sdk class.
                return com.veltavo.adtech.sdk.comscore.ComscoreMetadata.createSerializer();
            case 17:
                return UiRouteErrorV2Error.createChildSerializer();
            case 18:
                return PlaybackSeekV1Details.createChildSerializer();
            case 19:
                return PlaybackTrackSelectedV1TrackChange.createChildSerializer();
            case 20:
                return Gemius.createSerializer();
            case 21:
                return TestTestEventV3Payload.fooChildSerializer();
            case 22:
                return NielsenPayloadDK.createChildSerializer();
            case 23:
                return LegacyPlaybackV2Payload.createChildSerializer();
            // Every selector without its own case lands here, negatives and anything above 23
            // included. It returns the child serializer of IdentityRegistrationErrorV2Error, while
            // index-free callers of IndexedFactory4 get that class's plain serializer.
            default:
                return IdentityRegistrationErrorV2Error.createChildSerializer();
        }
    }
}
