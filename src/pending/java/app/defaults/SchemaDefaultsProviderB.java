/*
 * Maps an integer id, set once in the constructor, to a lazily produced default value for one of
 * many event, error and ad model types, through the Producer interface. Each invoke call switches
 * on the id and delegates to a static factory on the chosen type, named by an ordinal such as
 * firstDefault or fifthDefault; nothing is cached, so each call asks the factory again. The id
 * field is the only state. One id never yields a value: it logs a warning and throws.
 */
package app.defaults;

import callbacks.Producer;

import com.veltavo.adtech.adsparx.adapter.DeserializedTimedMetadataMsgData;
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload;
import com.veltavo.adtech.nielsen.dcr.domain.poland.NielsenPayloadPL;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenContentMetadataImpl;
import com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider;
import com.veltavo.player.common.models.StreamInfo;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV4Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV3Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime.PlatformRuntimeErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1Ad;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.application.launchstatechange.ApplicationLaunchStateChangeV1State;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia.IdentitySelteviaV3Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV2Method;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV2Element;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1AudioRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV2Payload;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd;
import com.ralranex.gmss.models.AdSparxIcon;

import compose.ProviderLogger;

import errors.UnexpectedCallException;

/**
 * Supplies a lazily created default value, chosen by {@link #id}.
 */
public final class SchemaDefaultsProviderB implements Producer {
    /**
     * Chooses the branch in invoke. Ids 0 to 26 have explicit cases, and any other value, negative
     * ones included, falls to the default.
     */
    public final int id;

    public SchemaDefaultsProviderB(int i) {
        id = i;
    }

    /**
     * Returns Object, so callers must cast the result to the model type their id corresponds to.
     */
    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                // The ordinal in the factory name differs between cases (third here, first for
                // most others), so when editing a case, copy the exact factory rather than
                // assuming firstDefault.
                return NielsenPayloadPL.thirdDefault();
            case 1:
                return IdentitySignInErrorV4Classification.firstDefault();
            case 2:
                return StreamInfo.Period.Track.DefaultText.firstDefault();
            case 3:
                return AdSparxLinearAd.Events.seventhDefault();
            case 4:
                return PlatformConfigurationErrorV3Error.firstDefault();
            case 5:
                return PlatformRuntimeErrorV2Error.firstDefault();
            case 6:
                return IdentitySelteviaV3Action.firstDefault();
            case 7:
                return PlaybackPlaybackErrorErrorV1Error.secondDefault();
            case 8:
                return DeserializedTimedMetadataMsgData.AdEvent.Event.firstDefault();
            case 9:
                return AdSparxIcon.fifthDefault();
            case 10:
                return TestTestErrorErrorV2Error.secondDefault();
            case 11:
                return UiComponentErrorV2Classification.firstDefault();
            case 12:
                return IdentitySigninV2Method.firstDefault();
            case 13:
                return AdBeaconErrorV2Classification.firstDefault();
            case 14:
                return InteractionImpressionV2Element.firstDefault();
            case 15:
                return InteractionSearchV1Details.secondDefault();
            case 16:
                return PlaybackStateChangeV1AudioRole.firstDefault();
            case 17:
                return AdHeartbeatV1Ad.firstDefault();
            case 18:
                return LegacyAdV2Payload.firstDefault();
            case 19:
                return TestTestEventV2Payload.fourthDefault();
            // Id 20 is reserved as a case that must never be requested: it returns nothing.
            case 20:
                {
                    // Logs before throwing so the bad request shows up in logs even if a caller
                    // catches the exception.
                    ProviderLogger.warn("Unexpected call to default provider");
                    // Always thrown for id 20, so any caller built with that id fails on its first
                    // invoke.
                    throw new UnexpectedCallException();
                }
            case 21:
                return ApplicationLaunchStateChangeV1State.firstDefault();
            case 22:
                return NielsenContentMetadataImpl.fourthDefault();
            case 23:
                return LegacyChapterV1StreamType.firstDefault();
            case 24:
                return DeviceMediaCapabilitiesProvider.thirdDefault();
            case 25:
                return LegacyPlaybackV1Payload.fifthDefault();
            case 26:
                return RegionalNielsenPayload.NielsenPayloadType.firstDefault();
            // Handles every id outside 0 to 26, so an unexpected id returns this default rather
            // than failing the way id 20 does.
            default:
                return LegacyVideoPlayerV2StreamType.firstDefault();
        }
    }
}
