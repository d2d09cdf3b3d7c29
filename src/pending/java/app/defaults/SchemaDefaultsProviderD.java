package app.defaults;

import callbacks.Producer;

import com.veltavo.adtech.nielsen.dcr.domain.YesNoAbbreviation;
import com.veltavo.adtech.nielsen.dcr.domain.poland.NielsenPayloadPL;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenContentMetadataImpl;
import com.veltavo.player.common.models.StreamInfo;
import com.veltavo.player.instrumentation.InstrumentationReporterSinkBase;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution.AdInfoResolutionErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV4Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV1Player;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1AdBreakType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1AssetType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV3AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV3Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV1Method;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV2StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon.LegacyBeaconV1Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV2CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV3CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1TextRole;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV2Payload;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd;
import com.ralranex.gmss.models.AdSparxIcon;

/**
 * Supplies a lazily created default value, chosen by {@link #id}.
 */
public final class SchemaDefaultsProviderD implements Producer {
    public final int id;

    public SchemaDefaultsProviderD(int i) {
        id = i;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                return NielsenPayloadPL.secondDefault();
            case 1:
                return IdentitySignInErrorV4Error.secondDefault();
            case 2:
                return StreamInfo.Period.Track.Text.firstDefault();
            case 3:
                return InstrumentationReporterSinkBase.InstrumentationReport.firstDefault();
            case 4:
                return AdSparxLinearAd.Events.fifthDefault();
            case 5:
                return DownloadStateChangedV1AssetType.firstDefault();
            case 6:
                return IdentityAccountV1Action.firstDefault();
            case 7:
                return PlaybackBufferV1Action.firstDefault();
            case 8:
                return PlaybackPlaybackErrorErrorV1Player.firstDefault();
            case 9:
                return AdSparxIcon.firstDefault();
            case 10:
                return TestTestErrorErrorV2Scope.firstDefault();
            case 11:
                return UiComponentErrorV2Error.secondDefault();
            case 12:
                return IdentitySigninV3AuthMethod.firstDefault();
            case 13:
                return AdBeaconErrorV2Error.firstDefault();
            case 14:
                return AdInfoResolutionErrorV1Error.secondDefault();
            case 15:
                return InteractionImpressionV3Content.firstDefault();
            case 16:
                return InteractionSearchV1Method.firstDefault();
            case 17:
                return PlaybackStateChangeV1TextRole.firstDefault();
            case 18:
                return AdHeartbeatV1AdBreakType.firstDefault();
            case 19:
                return LegacyAdV2StreamType.firstDefault();
            case 20:
                return TestTestEventV2Payload.secondDefault();
            case 21:
                return LegacyBeaconV1Content.firstDefault();
            case 22:
                return NielsenContentMetadataImpl.secondDefault();
            case 23:
                return LegacyChapterV2CastType.firstDefault();
            case 24:
                return LegacyPlaybackV1Payload.secondDefault();
            case 25:
                return YesNoAbbreviation.firstDefault();
            default:
                return LegacyVideoPlayerV3CastType.firstDefault();
        }
    }
}
