/*
 * Maps an integer id, fixed at construction, to a lazily produced value through the Producer
 * interface. Most ids delegate to a static default factory on a model type, such as firstDefault
 * or fourthDefault, and return its result without caching it. One id instead builds a size-bounded
 * disk store: it derives the byte limit from the free-standing builder's percentage and bounds and
 * from the volume the cache directory lives on. One id always throws an IllegalStateException. The
 * id is the only state the instance holds.
 */
package app.defaults;

import android.os.StatFs;

import callbacks.Producer;

import com.veltavo.adtech.adsparx.adapter.DeserializedTimedMetadataMsgData;
import com.veltavo.adtech.nielsen.dcr.domain.YesNo;
import com.veltavo.adtech.nielsen.dcr.domain.poland.NielsenPayloadPL;
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenContentMetadataImpl;
import com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider;
import com.veltavo.player.common.models.StreamInfo;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution.AdInfoResolutionErrorV1Classification;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV4Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV3Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime.PlatformRuntimeErrorV2Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV1Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV2Error;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1AdBreak;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia.IdentitySelteviaV3Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV3Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV2Type;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV2Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon.LegacyBeaconV1Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV2Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1Payload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV3Action;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange.PlaybackStateChangeV1Details;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV2Payload;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd;
import com.ralranex.gmss.models.AdSparxIcon;

import dispatch.TaskDispatcher;

import imagecache.BoundedDiskStore;
import imagecache.DiskStore;

import java.io.File;

import sizing.SizeCalculator;

import storage.FileAccess;
import storage.StoragePath;
import storage.StorageRoots;

/**
 * Supplies a lazily created default value, chosen by {@link #id}.
 */
public final class SchemaDefaultsProviderC implements Producer {
    /**
     * Chooses the branch in invoke. Ids 0 to 28 have explicit cases and any other value, including
     * negatives, falls to the default.
     */
    public final int id;

    public SchemaDefaultsProviderC(int i1) {
        id = i1;
    }

    /**
     * Returns Object, so callers must cast to the type their id produces: a model default for most
     * ids or a BoundedDiskStore for id 13. Id 15 never returns.
     */
    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return NielsenPayloadPL.fourthDefault();
            case 1:
                return IdentitySignInErrorV4Details.firstDefault();
            case 2:
                return StreamInfo.Period.Track.Text.secondDefault();
            case 3:
                return AdSparxLinearAd.Events.fourthDefault();
            case 4:
                return PlatformConfigurationErrorV3Scope.firstDefault();
            case 5:
                return PlatformRuntimeErrorV2Scope.firstDefault();
            case 6:
                return IdentitySelteviaV3Details.firstDefault();
            case 7:
                return PlaybackPlaybackErrorErrorV1Error.firstDefault();
            case 8:
                return DeserializedTimedMetadataMsgData.BreakEvent.firstDefault();
            case 9:
                return AdSparxIcon.fourthDefault();
            case 10:
                return TestTestErrorErrorV2Error.firstDefault();
            case 11:
                return UiComponentErrorV2Error.firstDefault();
            case 12:
                return IdentitySigninV3Action.firstDefault();
            // Everything in this block runs on each invoke with id 13, so each call returns a new
            // BoundedDiskStore and queries the volume again.
            case 13:
                {
                    // Disk cache in the temporary directory, sized as a share of the
                    // volume's capacity and kept within the builder's bounds.
                    DiskStore.Builder builder = new DiskStore.Builder();
                    // The cache lives under a fixed child directory of the temporary root; the
                    // store and the size query both use this same path.
                    StoragePath directory = StorageRoots.temporaryDirectory.child("coil3_disk_cache");
                    // A non-positive percentage skips the volume query entirely and gives a limit
                    // of zero bytes.
                    double maxSizePercent = builder.maxSizePercent;
                    long maxSizeBytes;
                    if (maxSizePercent > 0.0) {
                        try {
                            File file = directory.toFile();
                            // The mkdir result is ignored, so an existing directory is fine, and
                            // the directory must exist before StatFs can query the volume that
                            // holds it.
                            file.mkdir();
                            String absolutePath = file.getAbsolutePath();
                            // StatFs reports on the file system containing this path, so the limit
                            // depends on that volume's total size.
                            StatFs fs = new StatFs(absolutePath);
                            long blockCountLong = fs.getBlockCountLong();
                            // Total capacity is block size times block count, then scaled by the
                            // percentage and truncated to long before bounding. For example, with
                            // 4096-byte blocks, 1,000,000 blocks and a percentage of 0.02,
                            // capacity is 4,096,000,000 bytes and the scaled value 81,920,000
                            // bytes, which is then passed to SizeCalculator.clamp with the
                            // builder's minimum and maximum.
                            maxSizeBytes = SizeCalculator.clamp((long) (maxSizePercent * (fs.getBlockSizeLong() * blockCountLong)), builder.minimumMaxSizeBytes, builder.maximumMaxSizeBytes);
                        } catch (Exception ex) {
                            // Any failure in creating the directory or querying the volume falls
                            // back to the builder's minimum size instead of propagating, so the
                            // store is still built.
                            maxSizeBytes = builder.minimumMaxSizeBytes;
                        }
                    } else {
                        // With no percentage the limit is zero, and the directory is not created
                        // at this point.
                        maxSizeBytes = 0L;
                    }
                    FileAccess fileSystem = builder.fileSystem;
                    TaskDispatcher dispatcher = builder.cleanupDispatcher;
                    // The file system access and cleanup dispatcher come straight from the
                    // builder, so only the size and directory are computed here.
                    return new BoundedDiskStore(maxSizeBytes, dispatcher, fileSystem, directory);
                }
            case 14:
                return AdBeaconErrorV2Details.firstDefault();
            case 15:
                // Id 15 always throws, with a fixed message, so a caller built with it fails on
                // its first invoke.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 16:
                return AdInfoResolutionErrorV1Classification.firstDefault();
            case 17:
                return InteractionImpressionV2Type.firstDefault();
            case 18:
                return InteractionSearchV1Details.thirdDefault();
            case 19:
                return PlaybackStateChangeV1Details.firstDefault();
            case 20:
                return AdHeartbeatV1AdBreak.firstDefault();
            case 21:
                return LegacyAdV2Payload.secondDefault();
            case 22:
                return TestTestEventV2Payload.fifthDefault();
            case 23:
                return LegacyBeaconV1Action.firstDefault();
            case 24:
                return NielsenContentMetadataImpl.thirdDefault();
            case 25:
                return LegacyChapterV2Action.firstDefault();
            case 26:
                return DeviceMediaCapabilitiesProvider.fifthDefault();
            case 27:
                return LegacyPlaybackV1Payload.fourthDefault();
            case 28:
                return YesNo.firstDefault();
            // Used for every id outside 0 to 28, so an unexpected id returns this default rather
            // than raising an error.
            default:
                return LegacyVideoPlayerV3Action.firstDefault();
        }
    }
}
