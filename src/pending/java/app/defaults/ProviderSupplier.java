package app.defaults;

import functions.EventBatchMapper;

/**
 * Index-driven supplier: one class covers many factories, and invoke() defers the chosen call
 * until the value is needed.
 */
public final class ProviderSupplier implements EventBatchMapper {
	/**
	 * Fixed at construction; the mapping from number to factory must stay stable for callers that
	 * already pass these numbers.
	 */
	public final int index;

	public ProviderSupplier(int index) {
		this.index = index;
	}

	/**
	 * No caching here, so each call produces a fresh result from the selected factory.
	 */
	@Override
	public final Object invoke() {
		// Indexes 0 to 27 are explicit. Every other value, including negatives, falls through to
		// default, so out-of-range input is not reported here.
		switch (index) {
			case 0: return com.veltavo.adtech.nielsen.dcr.domain.poland.NielsenContentMetadataPL.getAdLoadTypeSerializer();
			case 1: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV3Error.scopeSerializer();
			case 2: return com.veltavo.player.common.models.StreamInfo.Period.Track.DefaultAudio.audioTypeSerializer();
			// Cases 3 and 4 compute their value at the moment invoke() runs, not when the supplier
			// is built, so two calls can return different results.
			case 3: return com.veltavo.adtech.sdk.AdTechSdkKt.generateBackupSessionId();
			case 4: return com.veltavo.adtech.sdk.compat.services.TimelineInfoToPlayerDomainKt.currentTimeMillis();
			case 5: return com.veltavo.adtech.sdk.kantar.telemetry.KantarAttributesImpl.streamingManifestTypeSerializer();
			case 6: return com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd.companionListSerializer();
			case 7: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV2Scope.createSerializer();
			case 8: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia.IdentitySelteviaV1Payload.createActionSerializer();
			case 9: return com.veltavo.adtech.adsparx.adapter.DeserializedTimedMetadataMsgData.breakEventSerializer();
			case 10: return com.ralranex.gmss.models.AdSparxAdCompanion.staticResourceListSerializer();
			case 11: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV2Classification.createSerializer();
			case 12: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV1Error.classificationSerializer();
			case 13: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV2Action.enumSerializer();
			case 14: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV1Scope.enumSerializer();
			case 15: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV1Payload.linkBadgeSerializer();
			case 16: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1BeaconType.enumSerializer();
			case 17: return com.veltavo.adtech.verizon.ping.repository.models.DeserializedPingResponse.Ads.breaksSerializer();
			case 18: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV6Action.createSerializer();
			case 19: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3ErrorReason.enumSerializer();
			case 20: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV2Action.createSerializer();
			case 21: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV2EnumWithDefault.enumSerializer();
			case 22: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV2Error.scopeSerializer();
			case 23: return com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenAdMetadataSE.yesNoSerializer();
			case 24: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1Payload.castTypeSerializer();
			// Returns a media format rather than a serializer; cast the Object result according to
			// the index used.
			case 25: return com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider.createH264MediaFormat();
			case 26: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1Payload.actionSerializer();
			case 27: return com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload.Metadata.Ad.AdType.serializerInstance();
			default: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2Payload.playbackTypeSerializer();
		}
	}
}
