/*
 * Returns one of twenty-seven values, picked by an int fixed at construction. Most are
 * kotlinx.serialization serializers for generated schema enums and ad models, but there are also a
 * current-time reading, a false flag and the result of Speed1X's next-decrement function. The
 * constructor only stores the index, and invoke evaluates just the matching branch, so every value
 * is produced at call time and produced again on each call. Indices 0 through 25 have their own
 * branch, and any other int, negatives included, reaches the default. Results come back as Object,
 * so the caller must know what type its index yields.
 */
package app.instrumentation.defaults;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration.IdentityRegistrationErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route.UiRouteErrorV1Scope;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon.LegacyBeaconV2StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter.LegacyChapterV2StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback.LegacyPlaybackV2CastType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer.LegacyVideoPlayerV3StreamType;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek.PlaybackSeekV1Action;
import com.ralranex.gmss.models.AdSparxLinearAd;
import com.ralranex.player.overlay.beam.playercontrols.Speed1X;

/**
 * Indices 2, 3 and 4 do not build a serializer, so instances of this class cannot all be treated
 * alike as serializer providers.
 */
public final class QuaternaryDefaultsSupplier implements Function0 {
    /**
     * Branch selector, fixed for the life of the instance. Values outside 0 to 25 are accepted and
     * go to default.
     */
    public final int index;

    public QuaternaryDefaultsSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        final int index = this.index;
        Object supplied;
        Object result;
        // Each case ends in break, so listing 1 before 0 has no effect. Example: new
        // QuaternaryDefaultsSupplier(3).invoke() returns Boolean.FALSE, and index 26 returns the
        // IdentityRegistrationErrorV1Scope serializer.
        switch (index) {
            case 1:
                supplied =
                        kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.veltavo.player.common.models.AnnotationType", com.veltavo.player.common.models.AnnotationType.values());
                result = supplied;
                break;
            case 0:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress.DownloadProgressV1MediaDownloadQuality.Companion.serializer();
                result = supplied;
                break;
            case 2:
                // NielsenDCRModule's default clock. Read at each invoke, not at construction, so two
                // invocations of one instance give two readings.
                supplied = new java.util.Date().getTime();
                // The long from getTime is autoboxed to java.lang.Long when stored in the Object
                // local, so the caller unboxes a Long counting milliseconds since the epoch.
                result = supplied;
                break;
            case 3:
                // ParentPlayerContainerView's default back-button listener: the press is not consumed.
                supplied = false;
                // The literal is autoboxed to Boolean.FALSE, so the caller receives a Boolean
                // object.
                result = supplied;
                break;
            case 4:
                // Looks up the function object from Speed1X's getNextDecrement and calls it at
                // every invoke, returning whatever it gives. Nothing from it is stored here.
                // TertiaryDefaultsSupplier index 2 does the same with getNextIncrement.
                supplied = Speed1X.INSTANCE.getNextDecrement().invoke();
                result = supplied;
                break;
            case 5:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime.InstrumentationRuntimeErrorV1Scope.Companion.serializer();
                result = supplied;
                break;
            case 6:
                supplied =
                        BuiltinSerializersKt.ListSerializer(com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdVerification.Companion.serializer());
                result = supplied;
                break;
            case 7:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged.DownloadStateChangedV1MediaDownloadQuality.Companion.serializer();
                result = supplied;
                break;
            case 8:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account.IdentityAccountV2Action.Companion.serializer();
                result = supplied;
                break;
            case 9:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1TextRole.Companion.serializer();
                result = supplied;
                break;
            case 10:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Scope.Companion.serializer();
                result = supplied;
                break;
            // Produces a list of ViewableImpression, each element handled by that class's
            // companion serializer.
            case 11:
                // Here the simple name AdSparxLinearAd is imported from com.ralranex.gmss.models, while
                // the other suppliers bind it to the timeline provider's gmss class. The same name
                // means a different class in this file.
                supplied =
                        BuiltinSerializersKt.ListSerializer(com.ralranex.gmss.models.ViewableImpression.Companion.serializer());
                result = supplied;
                break;
            case 12:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup.IdentityLookupV2AuthMethod.Companion.serializer();
                result = supplied;
                break;
            case 13:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration.IdentityRegistrationV1RegistrationAction.Companion.serializer();
                result = supplied;
                break;
            case 14:
                supplied =
                        BuiltinSerializersKt.ListSerializer(com.ralranex.player.bolt.pir.model.response.CdnAlternates.Companion.serializer());
                result = supplied;
                break;
            case 15:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization.UiLocalizationErrorV2Classification.Companion.serializer();
                result = supplied;
                break;
            case 16:
                supplied =
                        UiRouteErrorV1Scope.Companion.serializer();
                result = supplied;
                break;
            case 17:
                supplied =
                        PlaybackSeekV1Action.Companion.serializer();
                result = supplied;
                break;
            case 18:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected.PlaybackTrackSelectedV1AudioRole.Companion.serializer();
                result = supplied;
                break;
            case 19:
                supplied =
                        new kotlinx.serialization.internal.ReferenceArraySerializer(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV2ErrorCodes.class), com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV2ErrorCodes.Companion.serializer());
                result = supplied;
                break;
            case 20:
                supplied =
                        com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent.TestTestEventV3AnotherTestEnum.Companion.serializer();
                result = supplied;
                break;
            case 21:
                supplied =
                        LegacyBeaconV2StreamType.Companion.serializer();
                result = supplied;
                break;
            case 22:
                supplied =
                        com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload.NielsenEvent.Companion.serializer();
                result = supplied;
                break;
            case 23:
                supplied =
                        LegacyChapterV2StreamType.Companion.serializer();
                result = supplied;
                break;
            case 24:
                supplied =
                        LegacyPlaybackV2CastType.Companion.serializer();
                result = supplied;
                break;
            case 25:
                supplied =
                        LegacyVideoPlayerV3StreamType.Companion.serializer();
                result = supplied;
                break;
            default:
                supplied =
                        IdentityRegistrationErrorV1Scope.Companion.serializer();
                result = supplied;
        }

        // Boxed primitives from indices 2 and 3, the Speed1X result and serializers from the other
        // branches all leave through this single Object return.
        return result;
    }
}
