/*
 * Turns a fixed index into one value by reading or calling one static member of the type picked
 * for that index. The constructor stores the index, and invoke re-runs the chosen branch on every
 * call without holding any result. Indices 0 through 24 have branches, and anything else reaches
 * the default.
 */
package app.instrumentation.defaults;

import com.veltavo.adtech.comscore.ComscoreMetadata;
import com.veltavo.adtech.sdk.brightline.BrightLineOverlayConfig;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadDK;
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenDcrPluginInteractor;
import com.veltavo.adtech.sdk.pir.sonic.models.SonicPlaybackRequestParameters;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV2Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Playback;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1MediaDownloadQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1MediaDownloadQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV3Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV3AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click.InteractionClickV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Chapter;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1TrackChange;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3Payload;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd;
import com.ralranex.gmss.models.AdSparxLinearAd;
import com.ralranex.player.bolt.pir.model.response.PlaybackInfoResponse;
import com.ralranex.player.overlay.beam.playercontrols.Speed2X;

import functions.ValueFactory;
import serialization.SharedSerializer;
import tv.milevex.videolib.adtech.Comscore;

/** Returns one of several lazily created values, chosen by the index given at construction. */
public final class IndexedFactory2 implements ValueFactory {
    /**
     * Read only by invoke and never reassigned, so the branch an instance takes never changes.
     */
    public final int selector;

    public IndexedFactory2(int i) {
        this.selector = i;
    }

    @Override // functions.ValueFactory
    public final Object invoke() {
        // For example, selector 25 or -3 matches no case and returns
        // IdentityRegistrationErrorV2Details.createSerializer() from the default branch.
        switch (this.selector) {
            case 0:
                return DownloadProgressV1MediaDownloadQuality.createSerializer();
            case 1:
                // Called afresh each time invoke reaches index 1. This class keeps no copy, so
                // sharing one config is up to the caller.
                return BrightLineOverlayConfig.createDefault();
            case 2:
                // invoke returns Object, so a primitive result from this call is boxed. Each
                // invoke reads the value again rather than reusing an earlier one.
                return NielsenDcrPluginInteractor.currentTimeMillis();
            case 3:
                // Reached through a static method on Speed2X rather than through an INSTANCE
                // field.
                return Speed2X.getPreviousSpeed();
            case 4:
                return InstrumentationRuntimeErrorV1Scope.createSerializer();
            case 5:
                return AdSparxNonLinearAd.createChildSerializer();
            case 6:
                // Advertiser is nested in SonicPlaybackRequestParameters, and the nested type's
                // own static method is called.
                return SonicPlaybackRequestParameters.Advertiser.createSerializer();
            case 7:
                return DownloadStateChangedV1MediaDownloadQuality.createSerializer();
            case 8:
                return IdentityAccountV3Action.createSerializer();
            case 9:
                return PlaybackBufferV2Action.createSerializer();
            case 10:
                return PlaybackPlaybackErrorErrorV2Playback.createChildSerializer();
            case 11:
                return AdSparxLinearAd.createChildSerializer();
            case 12:
                return IdentityLookupV3AuthMethod.createSerializer();
            case 13:
                return IdentityRegistrationV2Action.createSerializer();
            case 14:
                return PlaybackInfoResponse.createSerializer();
            case 15:
                // The simple name ComscoreMetadata resolves through the import to
                // com.veltavo.adtech.comscore, not to any sdk package class.
                return ComscoreMetadata.createListSerializer();
            case 16:
                return InteractionClickV1Payload.createSerializer();
            case 17:
                return UiRouteErrorV2Error.createSerializer();
            case 18:
                return PlaybackSeekV1Chapter.createSerializer();
            case 19:
                // This is the only branch that calls nothing: it returns the object held in
                // SharedSerializer.INSTANCE rather than building one.
                return SharedSerializer.INSTANCE;
            case 20:
                return PlaybackTrackSelectedV1TrackChange.createSerializer();
            case 21:
                // StationConfig is nested in Comscore, which is imported from
                // tv.milevex.videolib.adtech.
                return Comscore.StationConfig.createSerializer();
            case 22:
                // Calls createElementSerializer on the imported TestTestEventV3Payload, unlike the
                // createSerializer calls in most branches.
                return TestTestEventV3Payload.createElementSerializer();
            case 23:
                return NielsenPayloadDK.createListSerializer();
            case 24:
                return LegacyPlaybackV2Payload.createListSerializer();
            default:
                // Covers every index outside 0 to 24, so a bad selector quietly yields this value
                // instead of throwing.
                return IdentityRegistrationErrorV2Details.createSerializer();
        }
    }
}
