/*
 * Maps an index fixed at construction to one value, each branch of invoke() calling a single
 * static method and returning its result. The class meets EventBatchMapper through invoke() alone,
 * and the result comes back typed as Object. Branches 0 to 24 each call a different method, and
 * the default branch takes every other index, negative ones included. Each call runs the method
 * again, and no result is stored.
 */
package app.defaults;

import functions.EventBatchMapper;

public final class CapabilitySupplier implements EventBatchMapper {
	/**
	 * Chooses the branch, and cannot change after construction.
	 */
	public final int index;

	/**
	 * Accepts any int without a check, so mistakes only show up as the default branch's value.
	 */
	public CapabilitySupplier(int index) {
		this.index = index;
	}

	@Override
	public final Object invoke() {
		// Matching is exact; for example, new CapabilitySupplier(22).invoke() calls
		// createMediaCodecList, while an index of 25 or -1 calls the default method.
		switch (index) {
			case 0: return com.veltavo.adtech.nielsen.dcr.domain.poland.NielsenContentMetadataPL.getIsLiveStationSerializer();
			case 1: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV3Error.classificationSerializer();
			case 2: return com.veltavo.player.common.models.StreamInfo.Period.Track.Audio.additionalPropertiesSerializer();
			case 3: return com.veltavo.player.cast.customtrackmessage.UpdateTrackListCastMessage.createTextTracksSerializer();
			case 4: return com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxLinearAd.iconListSerializer();
			case 5: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV2Error.getScopeSerializer();
			case 6: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia.IdentitySelteviaV1Action.createSerializer();
			case 7: return com.ralranex.gmss.models.AdSparxAdCompanion.stringListSerializer();
			case 8: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV1Scope.createSerializer();
			case 9: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV1Classification.createSerializer();
			case 10: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV1SigninMethod.enumSerializer();
			case 11: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV1Error.scopeSerializer();
			case 12: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV1Payload.contentTypeSerializer();
			case 13: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1Beacon.beaconTypeSerializer();
			case 14: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV5Type.createEnumSerializer();
			case 15: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3Error.scopeSerializer();
			case 16: return com.veltavo.adtech.sdk.gps.services.MapGpsResponseToCoreDomainPlaybackResponseKt.createSerializer();
			case 17: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV1StreamType.enumSerializer();
			case 18: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV2AnotherTestEnum.enumSerializer();
			case 19: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV2Error.classificationSerializer();
			case 20: return com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenAdMetadataSE.durationSerializer();
			case 21: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1Payload.playbackTypeSerializer();
			case 22: return com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider.createMediaCodecList();
			case 23: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1CastType.enumSerializer();
			case 24: return com.veltavo.adtech.nielsen.dcr.domain.NielsenAdMetadataDefault.adTypeSerializer();
			// Reached for every index not matched above, so it also masks out-of-range indices.
			default: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2Payload.castTypeSerializer();
		}
	}
}
