package app.defaults;

import callbacks.Producer;

import com.veltavo.adtech.adsparx.adapter.DeserializedTimedMetadataMsgData;
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload;
import com.veltavo.adtech.nielsen.dcr.domain.poland.NielsenContentMetadataPL;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenContentMetadataImpl;
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenDcrPlugin;
import com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider;
import com.veltavo.player.common.models.StreamInfo;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2BeaconType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV4AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV3Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime.PlatformRuntimeErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV2DemoString;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.application.launchstatechange.ApplicationLaunchStateChangeV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia.IdentitySelteviaV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV2Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV2Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV2Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1PlaybackType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2PlaybackType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV2Payload;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd;
import com.ralranex.gmss.models.AdSparxAdVerification;

/**
 * Supplies a lazily created default value, chosen by {@link #id}.
 */
public final class SchemaDefaultsProviderA implements Producer {
    public final int id;

    public SchemaDefaultsProviderA(int i) {
        id = i;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                return NielsenContentMetadataPL.fourthDefault();
            case 1:
                return IdentitySignInErrorV4AuthMethod.firstDefault();
            case 2:
                return StreamInfo.Period.Track.DefaultText.secondDefault();
            case 3:
                return NielsenDcrPlugin.sixthDefault();
            case 4:
                return AdSparxLinearAd.Events.eighthDefault();
            case 5:
                return PlatformConfigurationErrorV3Error.secondDefault();
            case 6:
                return PlatformRuntimeErrorV1Scope.firstDefault();
            case 7:
                return IdentitySelteviaV2Payload.firstDefault();
            case 8:
                return PlaybackPlaybackErrorErrorV1Classification.firstDefault();
            case 9:
                return DeserializedTimedMetadataMsgData.AdEvent.firstDefault();
            case 10:
                return AdSparxAdVerification.firstDefault();
            case 11:
                return TestTestErrorErrorV2DemoString.firstDefault();
            case 12:
                return UiComponentErrorV1Scope.firstDefault();
            case 13:
                return IdentitySigninV2Details.firstDefault();
            case 14:
                return AdBeaconErrorV2BeaconType.firstDefault();
            case 15:
                return InteractionImpressionV2Content.firstDefault();
            case 16:
                return InteractionSearchV1Details.firstDefault();
            case 17:
                return PlaybackStateChangeV1Action.firstDefault();
            case 18:
                return DownloadDownloadErrorErrorV3Scope.firstDefault();
            case 19:
                return LegacyAdV2Content.firstDefault();
            case 20:
                return TestTestEventV2Payload.firstDefault();
            case 21:
                return ApplicationLaunchStateChangeV1Payload.firstDefault();
            case 22:
                return NielsenContentMetadataImpl.fifthDefault();
            case 23:
                return LegacyChapterV1PlaybackType.firstDefault();
            case 24:
                return DeviceMediaCapabilitiesProvider.sixthDefault();
            case 25:
                return LegacyPlaybackV1Payload.sixthDefault();
            case 26:
                return RegionalNielsenPayload.NielsenEvent.firstDefault();
            default:
                return LegacyVideoPlayerV2PlaybackType.firstDefault();
        }
    }
}
