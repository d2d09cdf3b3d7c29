package app.factories;

import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap;
import com.veltavo.adtech.sdk.core.telemetry.TimelineUpdateReceivedEvent;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenAdMetadataPL;
import com.veltavo.player.cast.customtrackmessage.CustomMessageTextTrack;
import com.veltavo.player.common.models.StreamInfo;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3Download;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV3Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV2Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor.PlatformVendorErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1AdBreak;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV3MediaQuality;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV1ContentType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV5Activity;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV2PlaybackType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2CastType;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd;
import com.ralranex.gmss.models.AdSparxAdBreak;

// Produces the value selected by index when invoked.
public final class PayloadFactorySupplierAlt implements functions.Producer {

    /**
     * The selector is fixed at construction, so every invoke on this instance takes the same
     * branch. Its numbering is separate from PayloadFactorySupplier's, so the same int picks a
     * different value there.
     */
    public final int index;

    /**
     * Any int is accepted without checking. Values outside 0 to 21 still work, because they fall
     * through to the default branch.
     */
    public PayloadFactorySupplierAlt(int i) {
        this.index = i;
    }

    /**
     * The selected static factory is called anew on each invoke, and nothing is kept between
     * calls.
     */
    @Override
    public final Object invoke() {
        // Case numbers are part of the contract with callers. Shifting or removing one silently
        // changes the object returned for existing indices. The caller must cast the Object to the
        // type its index yields.
        switch (index) {
            case 0:
                return IdentitySignInErrorV3Classification.createSerializer();
            case 1:
                return StreamInfo.Period.textTracksSerializer();
            case 2:
                return TimelineUpdateReceivedEvent.Attributes.createBreaksSerializer();
            case 3:
                return CustomMessageTextTrack.createChildSerializer();
            case 4:
                return AdSparxLinearAd.verificationListSerializer();
            case 5:
                return PlatformConfigurationErrorV2Classification.createSerializer();
            case 6:
                return PlatformVendorErrorV2Error.scopeSerializer();
            case 7:
                return AdSparxAdBreak.Events.completeSerializer();
            case 8:
                return TestTestErrorErrorV1Error.classificationSerializer();
            case 9:
                return IdentitySigninV1Payload.signinMethodSerializer();
            case 10:
                return AdBeaconErrorV1Details.typeSerializer();
            case 11:
                return InteractionImpressionV1ContentType.createSerializer();
            case 12:
                return AdBreakBeaconV1AdBreak.adBreakTypeSerializer();
            case 13:
                return InteractionSocialactivityV5Activity.actionSerializer();
            case 14:
                return DownloadDownloadErrorErrorV3Download.mediaQualitySerializer();
            case 15:
                return LegacyAdV1Payload.actionSerializer();
            case 16:
                return LegacyAdBreakV2PlaybackType.createSerializer();
            case 17:
                return IdentityConsentErrorV2Classification.createSerializer();
            case 18:
                return NielsenAdMetadataPL.adTypeSerializer();
            case 19:
                return LegacyChapterV1Content.streamTypeSerializer();
            case 20:
                return DownloadExpiredV3MediaQuality.createSerializer();
            case 21:
                return ChannelMap.createClientPassParamMapSerializer();
            // Index 22, every larger index and every negative index all end up here. For example,
            // 22, 50 and -3 each return the same value. No call ever fails because of a bad index.
            default:
                return LegacyVideoPlayerV2CastType.createSerializer();
        }
    }
}
