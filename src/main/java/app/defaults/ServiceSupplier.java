/*
 * Returns one object per index, chosen by an int stored at construction and switched on in each
 * invoke() call. Most branches yield kotlinx.serialization serializers: companion serializers,
 * enum serializers built from a name and the constants, list serializers, or an array serializer.
 * One branch builds a configured Json instance instead. Every call rebuilds or refetches its
 * value, and no result is kept between calls.
 */
package app.defaults;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;


public final class ServiceSupplier implements Function0 {
	/**
	 * Fixed once set, so a given instance always returns the value of the same branch.
	 */
	public final int index;

	/**
	 * The index is stored without validation; anything outside 0 to 25 reaches the default branch.
	 */
	public ServiceSupplier(int index) {
		this.index = index;
	}

	@Override
	public final Object invoke() {
		switch (index) {
			// Constructs a new serializer with new on every call, so two callers never share this
			// instance.
			case 0: return new com.veltavo.adtech.nielsen.dcr.domain.DurationAsStringWholeSecondsSerializer();
			case 1: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin.IdentitySignInErrorV3AuthMethod.Companion.serializer();
			case 2: return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.player.common.models.StreamInfo.Period.Track.AudioType", com.veltavo.player.common.models.StreamInfo.Period.Track.AudioType.values());
			case 3: return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType", com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType.values());
			case 4: return BuiltinSerializersKt.ListSerializer(com.veltavo.adtech.sdk.core.telemetry.TimelineUpdateReceivedEvent.Attributes.AdData.Companion.serializer());
			case 5: return BuiltinSerializersKt.ListSerializer(com.veltavo.player.cast.customtrackmessage.CustomMessageAudioTrack.Companion.serializer());
			case 6: return BuiltinSerializersKt.ListSerializer(com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.ViewableImpression.Companion.serializer());
			case 7: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration.PlatformConfigurationErrorV2Classification.Companion.serializer();
			case 8: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor.PlatformVendorErrorV2Scope.Companion.serializer();
			// Unlike its neighbours this case builds a decoder (AdSparxTimedMetadataAdapter's lenient one), so callers must cast the Object
			// result to the type that matches the index they chose.
			case 9: return kotlinx.serialization.json.JsonKt.Json(kotlinx.serialization.json.Json.Default, builder -> {
				// Object keys with no matching property are skipped instead of making decoding
				// throw.
				builder.setIgnoreUnknownKeys(true);
				// Lenient mode lets the decoder accept relaxed JSON input, such as unquoted
				// strings.
				builder.setLenient(true);
				// The builder lambda is a Kotlin function returning Unit, so Java code must return
				// Unit.INSTANCE explicitly.
				return kotlin.Unit.INSTANCE;
			});
			// Combines the built-in String serializer with ListSerializer to give a serializer for
			// List of String.
			case 10: return BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
			case 11: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror.TestTestErrorErrorV1Scope.Companion.serializer();
			case 12: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin.IdentitySigninV1SigninAction.Companion.serializer();
			case 13: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV1Classification.Companion.serializer();
			case 14: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression.InteractionImpressionV1LinkBadge.Companion.serializer();
			case 15: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1AdBreakType.Companion.serializer();
			case 16: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity.InteractionSocialactivityV5Type.Companion.serializer();
			case 17: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror.DownloadDownloadErrorErrorV3Classification.Companion.serializer();
			case 18: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.ad.LegacyAdV1CastType.Companion.serializer();
			case 19: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak.LegacyAdBreakV2StreamType.Companion.serializer();
			// ReferenceArraySerializer takes the element KClass so that decoding can create an
			// array typed as String; this branch handles an Array of String, while case 10 handles
			// a List.
			case 20: return new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(String.class), kotlinx.serialization.internal.StringSerializer.INSTANCE);
			case 21: return com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload.Metadata.Ad.AdType.Companion.serializer();
			case 22: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV1Action.Companion.serializer();
			// Builds the same enum serializer as case 3, but as a separate object, so changing one
			// branch leaves the other as it was.
			case 23: return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType", com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType.values());
			case 24: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV1Action.Companion.serializer();
			case 25: return BuiltinSerializersKt.ListSerializer(com.veltavo.adtech.nielsen.dcr.domain.ChannelMap.ChannelMapping.Companion.serializer());
			// Taken for any index above 25 and for every negative index.
			default: return com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV2Action.Companion.serializer();
		}
	}
}
