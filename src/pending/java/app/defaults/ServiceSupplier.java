package app.defaults;

import functions.EventBatchMapper;

/**
 * One class stands in for many factories; index picks which one invoke() calls, so each instance
 * behaves like a separate supplier.
 */
public final class ServiceSupplier implements EventBatchMapper {
	/**
	 * Fixed at construction. The case numbers below are the contract with whoever builds
	 * instances, so renumbering or reordering cases changes what existing callers receive.
	 */
	public final int index;

	public ServiceSupplier(int index) {
		this.index = index;
	}

	/**
	 * Nothing is cached here: every call runs the chosen factory again and returns whatever it
	 * produces.
	 */
	@Override
	public final Object invoke() {
		// Indexes 0 to 25 each name a factory. Every other value, including negatives and 26,
		// takes the default branch, so a bad index never throws here but quietly yields the last
		// factory's result.
		switch (index) {
			case 0: return com.veltavo.adtech.nielsen.dcr.domain.poland.NielsenContentMetadataPL.getDurationSerializer();
			case 1: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV3Details.authMethodSerializer();
			case 2: return com.veltavo.player.common.models.StreamInfo.Period.Track.Audio.audioTypeSerializer();
			case 3: return com.veltavo.adtech.sdk.bolt.telemetry.PlaybackInfoRequestAttributesImpl.getStreamingManifestTypeSerializer();
			case 4: return com.veltavo.adtech.sdk.core.telemetry.TimelineUpdateReceivedEvent.Attributes.AdBreakData.createLinearAdsSerializer();
			case 5: return com.veltavo.player.cast.customtrackmessage.UpdateTrackListCastMessage.createAudioTracksSerializer();
			case 6: return com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd.viewableImpressionListSerializer();
			case 7: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV2Error.getClassificationSerializer();
			case 8: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor.PlatformVendorErrorV2Scope.createSerializer();
			// Unlike its neighbours this case builds a decoder, so callers must cast the Object
			// result to the type that matches the index they chose.
			case 9: return com.veltavo.adtech.adsparx.adapter.AdSparxTimedMetadataAdapter.createAdSparxDecoder();
			case 10: return com.ralranex.gmss.models.AdSparxAdCompanion.iframeResourcesSerializer();
			case 11: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV1Error.scopeSerializer();
			case 12: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV1SigninAction.enumSerializer();
			case 13: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV1Error.classificationSerializer();
			case 14: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV1LinkBadge.createSerializer();
			case 15: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1AdBreakType.enumSerializer();
			case 16: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV5Content.typeSerializer();
			case 17: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3Error.classificationSerializer();
			case 18: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV1Payload.castTypeSerializer();
			case 19: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV2StreamType.createSerializer();
			case 20: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV2Details.createIdsSerializer();
			case 21: return com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenAdMetadataSE.adTypeSerializer();
			case 22: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1Payload.actionSerializer();
			case 23: return com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDCRPlaybackSessionAttributes.streamingManifestTypeSerializer();
			case 24: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1Action.enumSerializer();
			case 25: return com.veltavo.adtech.nielsen.dcr.domain.ChannelMap.createStationIdMapSerializer();
			default: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2Payload.actionSerializer();
		}
	}
}
