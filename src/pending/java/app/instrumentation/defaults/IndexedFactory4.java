/*
 * Maps a fixed index to one value by calling a single static method on the type chosen for that
 * index. The index is stored once by the constructor and read by invoke. Each invoke evaluates
 * only the matching branch and keeps nothing, so the caller owns any reuse. Indices 0 through 25
 * have branches, and every other int reaches the default.
 */
package app.instrumentation.defaults;

import com.veltavo.adtech.comscore.ComscoreMetadata;
import com.veltavo.adtech.googlepal.nonce.services.GooglePalNonceInteractor;
import com.veltavo.adtech.sdk.brightline.BrightLineOverlayPolicy;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadPL;
import com.veltavo.player.common.userpreferences.AudioTrackPreference;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.ConnectionTypeV6;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2RetryType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1PackageType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1PackageType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV3Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV3Identity;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV3Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV2Element;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1Trigger;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3Payload;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd;
import com.ralranex.gmss.models.AdSparxLinearAd;
import com.ralranex.player.bolt.pir.model.response.VideoItem;
import com.ralranex.player.overlay.beam.playercontrols.Speed3X;

import functions.ValueFactory;
import tv.milevex.videolib.adtech.Kantar;

/** Returns one of several lazily created values, chosen by the index given at construction. */
public final class IndexedFactory4 implements ValueFactory {
    /**
     * Final; invoke reads it on each call and has no other input.
     */
    public final int selector;

    public IndexedFactory4(int i) {
        this.selector = i;
    }

    @Override // functions.ValueFactory
    public final Object invoke() {
        // For example, selector 26 is past the last case and returns
        // IdentityRegistrationErrorV2Error.createSerializer() from the default branch, as does any
        // negative selector.
        switch (this.selector) {
            case 0:
                return DownloadProgressV1PackageType.createSerializer();
            case 1:
                // Evaluated afresh on each invoke and not stored here, so a value that must stay
                // fixed has to be kept by the caller.
                return GooglePalNonceInteractor.generateRandomUuid();
            case 2:
                return BrightLineOverlayPolicy.createSerializer();
            case 3:
                // Reached through a static method on Speed3X rather than through an INSTANCE
                // field.
                return Speed3X.getPreviousSpeed();
            case 4:
                return InstrumentationRuntimeErrorV2Error.createChildSerializer();
            case 5:
                return AdSparxNonLinearAd.createSerializer();
            case 6:
                // Calls audioTrackRoleSerializer on AudioTrackPreference instead of a create
                // method.
                return AudioTrackPreference.audioTrackRoleSerializer();
            case 7:
                return DownloadStateChangedV1PackageType.createSerializer();
            case 8:
                return IdentityAccountV3Details.createSerializer();
            case 9:
                return PlaybackBufferV2Details.createChildSerializer();
            case 10:
                return PlaybackPlaybackErrorErrorV2RetryType.createSerializer();
            case 11:
                // Events is nested in AdSparxLinearAd, so the call goes to the nested type's own
                // method.
                return AdSparxLinearAd.Events.createChildSerializer();
            case 12:
                return IdentityLookupV3Identity.createChildSerializer();
            case 13:
                return IdentityRegistrationV3Action.createSerializer();
            case 14:
                return VideoItem.createSerializer();
            case 15:
                // StationsConfig is nested in the imported com.veltavo.adtech.comscore
                // ComscoreMetadata, not in the sdk class used in case 18.
                return ComscoreMetadata.StationsConfig.createSerializer();
            case 16:
                return ConnectionTypeV6.createSerializer();
            case 17:
                return InteractionClickV2Element.createSerializer();
            case 18:
                // Spelled out in full because the import binds the simple name ComscoreMetadata to
                // com.veltavo.adtech.comscore. The short name would reach that other class.
                return com.veltavo.adtech.sdk.comscore.ComscoreMetadata.createListSerializer();
            case 19:
                return UiRouteErrorV2Scope.createSerializer();
            case 20:
                return PlaybackSeekV1Details.createSerializer();
            case 21:
                return PlaybackTrackSelectedV1Trigger.createSerializer();
            case 22:
                // Called directly on Kantar, imported from tv.milevex.videolib.adtech, not on a
                // nested type.
                return Kantar.createSerializer();
            case 23:
                return TestTestEventV3Payload.stringChildSerializer();
            case 24:
                // Calls positionSerializer on the imported NielsenPayloadPL rather than a create
                // method.
                return NielsenPayloadPL.positionSerializer();
            case 25:
                return LegacyPlaybackV2Payload.createElementSerializer();
            default:
                // Fallback for any index outside 0 to 25, returning this value instead of
                // throwing.
                return IdentityRegistrationErrorV2Error.createSerializer();
        }
    }
}
