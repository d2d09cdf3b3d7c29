/*
 * Supplies one value on demand for a slot picked by an int fixed at construction, and each
 * invoke() switches on it to build or fetch the matching object. Most branches return a
 * kotlinx.serialization serializer: a type's companion serializer, a list serializer wrapped
 * around one, or an enum serializer built from a serial name and the constants. A few branches
 * return other values, such as a timestamp or a media format. Nothing is cached here, so a
 * branch's work runs again on every call.
 */
package app.defaults;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;


public final class ProviderSupplier implements Function0 {
	/**
	 * Selects the branch for the instance's whole lifetime, so a different value needs a new
	 * instance.
	 */
	public final int index;

	/**
	 * No range check is done here; a negative index or one above 27 is accepted and later falls to
	 * the default branch.
	 */
	public ProviderSupplier(int index) {
		this.index = index;
	}

	@Override
	public final Object invoke() {
		// Each call evaluates the chosen branch again; for example, index 25 yields a fresh
		// MediaFormat on every invoke(), so a caller that needs one shared object must keep the
		// first result.
		switch (index) {
			// Companion.serializer() fetches the serializer that kotlinx.serialization generates
			// for the type; most branches follow this form.
			case 0: return com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload.Metadata.Content.AdLoadType.Companion.serializer();
			case 1: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV3Scope.Companion.serializer();
			// Builds an enum serializer from the serial name and the constants array, creating a
			// new serializer object on each call.
			case 2: return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.player.common.models.StreamInfo.Period.Track.AudioType", com.veltavo.player.common.models.StreamInfo.Period.Track.AudioType.values());
			// Case 3 is the ad-tech SDK's one backup session id. Case 4 (the timeline mapper's default
			// clock) computes its value at the moment invoke() runs, so two calls can differ.
			case 3: return com.veltavo.adtech.sdk.AdTechSdkKt.getBackupSessionId();
			// getTime() gives milliseconds since the epoch as a long, and the Object return boxes
			// it to Long, so a caller must unbox it as Long and not as Integer.
			case 4: return new java.util.Date().getTime();
			case 5: return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType", com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType.values());
			// ListSerializer wraps the element serializer so that the result encodes a List of
			// those elements, such as a JSON array; cases 10 and 17 use the same form.
			case 6: return BuiltinSerializersKt.ListSerializer(com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdCompanion.Companion.serializer());
			case 7: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV2Scope.Companion.serializer();
			case 8: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia.IdentitySelteviaV1Action.Companion.serializer();
			case 9: return com.veltavo.adtech.adsparx.adapter.DeserializedTimedMetadataMsgData.BreakEvent.Companion.serializer();
			case 10: return BuiltinSerializersKt.ListSerializer(com.ralranex.gmss.models.AdSparxStaticResource.Companion.serializer());
			case 11: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV2Classification.Companion.serializer();
			case 12: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component.UiComponentErrorV1Classification.Companion.serializer();
			case 13: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV2Action.Companion.serializer();
			case 14: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV1Scope.Companion.serializer();
			case 15: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV1LinkBadge.Companion.serializer();
			case 16: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1BeaconType.Companion.serializer();
			case 17: return BuiltinSerializersKt.ListSerializer(com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak.Companion.serializer());
			case 18: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV6Action.Companion.serializer();
			case 19: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3ErrorReason.Companion.serializer();
			case 20: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV2Action.Companion.serializer();
			case 21: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV2EnumWithDefault.Companion.serializer();
			case 22: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent.IdentityConsentErrorV2Scope.Companion.serializer();
			case 23: return com.veltavo.adtech.sdk.nielsen.dcr.domain.YesNo.Companion.serializer();
			case 24: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1CastType.Companion.serializer();
			// Returns a media format rather than a serializer (DeviceMediaCapabilitiesProvider's H.264
			// probe format, 360x360); cast the Object result according to the index used.
			case 25: return android.media.MediaFormat.createVideoFormat(android.media.MediaFormat.MIMETYPE_VIDEO_AVC, 360, 360);
			case 26: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1Action.Companion.serializer();
			case 27: return com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload.Metadata.Ad.AdType.Companion.serializer();
			// Reached for index 28 and above and for any negative index, so an out-of-range index
			// returns this serializer rather than failing.
			default: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2PlaybackType.Companion.serializer();
		}
	}
}
