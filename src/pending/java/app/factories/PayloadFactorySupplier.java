package app.factories;

import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap;
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenPayloadSE;
import com.veltavo.adtech.sdk.bolt.pir.BoltPlaybackRequestAdParametersToJsonStringKt;
import com.veltavo.adtech.sdk.core.telemetry.PlaybackInfoResponseReceivedEvent;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenAdMetadataDK;
import com.veltavo.player.cast.customtrackmessage.CustomMessageAudioTrack;
import com.veltavo.player.common.models.StreamInfo;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan.CommercePlanErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3Download;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV3AuthMethod;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor.PlatformVendorErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak.AdAdBreakV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired.DownloadExpiredV3ExpirationReason;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV5Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV1Content;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1ChapterPosition;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse.NavigationBrowseV3Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.forensics.PerformanceForensicsV1TaskItem;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxIcon;
import com.ralranex.gmss.models.AdSparxAdBreak;

// Produces the value selected by index when invoked.
public final class PayloadFactorySupplier implements functions.Producer {

    /**
     * The selector is fixed when the object is built, so one instance makes the same choice on
     * every call. A different choice needs a new instance.
     */
    public final int index;

    /**
     * No range check happens here. Any int is accepted, and out-of-range values are resolved by
     * the default branch in invoke.
     */
    public PayloadFactorySupplier(int i) {
        this.index = i;
    }

    /**
     * Each call runs the chosen static factory again instead of returning a stored value. Whether
     * the factory hands back a new or a shared object is up to that factory.
     */
    @Override
    public final Object invoke() {
        // Callers depend on the exact number of each case, so reordering, inserting or removing
        // cases changes what existing indices produce. The result is typed Object, and each caller
        // must know which type its own index yields.
        switch (index) {
            case 0:
                return IdentitySignInErrorV3AuthMethod.createEnumSerializer();
            case 1:
                return NielsenPayloadSE.longAsStringSerializer();
            case 2:
                return PerformanceForensicsV1TaskItem.createNameSerializer();
            case 3:
                return StreamInfo.Period.audioTracksSerializer();
            case 4:
                return BoltPlaybackRequestAdParametersToJsonStringKt.createBoltRequestAdParametersEncoder();
            case 5:
                return PlaybackInfoResponseReceivedEvent.Attributes.createCapabilitiesSerializer();
            case 6:
                return CustomMessageAudioTrack.createChildSerializer();
            case 7:
                return AdSparxIcon.IconClick.iconClickFallbackImagesSerializer();
            case 8:
                return PlatformConfigurationErrorV1Scope.createSerializer();
            case 9:
                return PlatformVendorErrorV1Scope.createSerializer();
            case 10:
                return AdSparxAdBreak.Events.impressionsSerializer();
            case 11:
                return TestTestErrorErrorV1Classification.createSerializer();
            case 12:
                return IdentitySigninV1Payload.signinActionSerializer();
            case 13:
                return AdBeaconErrorV1Details.beaconTypeSerializer();
            case 14:
                return AdAdBreakV1Details.adBreakTypeSerializer();
            case 15:
                return CommercePlanErrorV2Scope.createSerializer();
            case 16:
                return InteractionSocialactivityV5Action.createSerializer();
            case 17:
                return DownloadDownloadErrorErrorV3Download.errorReasonSerializer();
            case 18:
                return LegacyAdV1Content.createStreamTypeSerializer();
            case 19:
                return LegacyAdBreakV2Payload.castTypeSerializer();
            case 20:
                return IdentityConsentErrorV1Scope.enumSerializer();
            case 21:
                return NielsenAdMetadataDK.yesNoSerializer();
            case 22:
                return LegacyChapterV1ChapterPosition.createSerializer();
            case 23:
                return DownloadExpiredV3ExpirationReason.createSerializer();
            case 24:
                return ChannelMap.createDefaultSubbrandMapSerializer();
            case 25:
                return LegacyVideoPlayerV2Action.createSerializer();
            // Every index without its own case lands here: 26, any larger value and any negative
            // value. For example, -1, 26 and 100 all return the same value. A mistyped index
            // therefore gives a valid-looking result instead of an error.
            default:
                return NavigationBrowseV3Type.createSerializer();
        }
    }
}
