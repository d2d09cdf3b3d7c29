/*
 * Produces one value per index by switching on an int stored at construction, with each branch
 * calling a static method or reading a singleton. Branches 0 to 28 are matched exactly, and any
 * other index runs the default branch. The result is returned as Object through EventBatchMapper's
 * invoke(). One branch touches DefaultHolder before it returns, so the order of its two steps
 * matters. Nothing is cached, so each call repeats its branch's work.
 */
package app.defaults;

import compose.ComposeLocal;

import functions.EventBatchMapper;

import locals.DefaultHolder;
import locals.DefaultValue;

public final class ModelSupplier implements EventBatchMapper {
	/**
	 * Fixed at construction; it decides which branch every invoke() on this instance takes.
	 */
	public final int index;

	public ModelSupplier(int index) {
		this.index = index;
	}

	@Override
	public final Object invoke() {
		// For example, index 7 runs the block below and 29 or -1 run the default branch.
		switch (index) {
			case 0: return com.veltavo.adtech.nielsen.dcr.domain.poland.NielsenContentMetadataPL.getIsFullEpisodeSerializer();
			case 1: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV3Scope.createSerializer();
			case 2: return com.veltavo.player.common.models.StreamInfo.Period.Track.DefaultAudio.additionalPropertiesSerializer();
			// Returns whatever createNonstrictJson produces, and calls it again on each invoke().
			case 3: return com.veltavo.adtech.common.extensions.JsonKt.createNonstrictJson();
			case 4: return com.veltavo.player.ui.core.PlayerBuilder.isBackButtonConsumed();
			case 5: return com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd.stringListSerializer();
			case 6: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV3Classification.createSerializer();
			case 7: {
				// Reading the field makes sure DefaultHolder is initialized first.
				ComposeLocal local = DefaultHolder.local;
				// The ComposeLocal that was read is discarded; the caller receives the
				// DefaultValue singleton.
				return DefaultValue.INSTANCE;
			}
			case 8: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime.PlatformRuntimeErrorV1Error.scopeSerializer();
			case 9: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia.IdentitySelteviaV2Action.createSerializer();
			case 10: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV1AdType.createSerializer();
			case 11: return com.veltavo.adtech.adsparx.adapter.DeserializedTimedMetadataMsgData.adEventsSerializer();
			case 12: return com.ralranex.gmss.models.AdSparxAdCompanion.Events.clickTrackingsSerializer();
			case 13: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV2DemoProp.demoStringSerializer();
			case 14: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV1Error.scopeSerializer();
			case 15: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV2Details.actionSerializer();
			case 16: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV1Type.enumSerializer();
			case 17: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV2Badge.createSerializer();
			case 18: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV1Action.buildSerializer();
			case 19: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV6Activity.actionSerializer();
			case 20: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3MediaQuality.enumSerializer();
			case 21: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV2CastType.createSerializer();
			case 22: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV2Payload.anotherTestEnumSerializer();
			case 23: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV2Scope.getSerializer();
			case 24: return com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenAdMetadataSE.adIdxSerializer();
			case 25: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1Payload.chapterPositionSerializer();
			case 26: return com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider.createH265MediaFormat();
			case 27: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1Payload.streamTypeSerializer();
			case 28: return com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload.Metadata.Content.AdLoadType.serializerInstance();
			// Covers any index above 28 and every negative index.
			default: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2Payload.streamTypeSerializer();
		}
	}
}
