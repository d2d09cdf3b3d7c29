/*
 * Gathers several unrelated stateless callbacks into one class, and the constructor's kind picks
 * which body apply runs. apply either hands a throwable to an ad-parameter error handler, takes
 * the first element of a pair, filters alias entries against a configuration, or rebuilds a
 * subtitle object from a bundle. create, test and getScore ignore kind and have one body each. The
 * companion adds two static helpers. The only state is kind, so one instance can be shared between
 * callers.
 */
package app.functional

import aliases.AliasInfo
import android.media.MediaRoute2Info
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.veltavo.adtech.sdk.bolt.pir.BoltPlaybackRequestAdParametersProviderImpl
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.permutive.android.config.api.model.SdkConfiguration
import factories.InstanceFactory
import functions.Condition
import functions.Converter
import java.util.ArrayDeque
import java.util.ArrayList
import media.MimeTypeUtil
import media.PlayableItem
import tuple.Pair2

/** Shared callback implementation without captured state; [kind] selects the body. */
class MultiFilter(@JvmField val kind: Int) :
    Converter,
    CompositionLoader,
    MediaCodecUtil.ScoreProvider<Any?>,
    Condition,
    InstanceFactory {

    /**
     * Kinds 1, 4 and 6 have their own branches. Every other kind falls into the bundle branch, so
     * such an instance must be given a Bundle or the cast throws.
     */
    override fun apply(p0: Any?): Any? = when(kind) {
        1 -> BoltPlaybackRequestAdParametersProviderImpl.handleParametersError(p0 as Throwable)
        4 -> {
            val pair = p0 as Pair2<*, *>
            pair.a
        }
        6 -> {
            val pair = p0 as Pair2<*, *>
            // The pair carries the alias list first and the SDK configuration second; casts fail
            // if a caller swaps them.
            val aliasInfoList = pair.a as List<*>
            val sdkConfiguration = pair.b as SdkConfiguration
            val arrayList = ArrayList<Any?>()
            // Keeps only aliases whose tag appears in the configuration's u collection, in their
            // original order. For example, tags a, b, c with u holding only b gives [b]; an empty
            // alias list gives an empty list.
            for (aliasInfo in aliasInfoList) {
                if (sdkConfiguration.u.contains((aliasInfo as AliasInfo).tag)) {
                    arrayList.add(aliasInfo)
                }
            }
            arrayList
        }
        else -> {
            val bundle = p0 as Bundle
            // If the bundle has no URI, getParcelable returns null and the cast to a non-null Uri
            // throws, so the URI entry is required.
            val uri = bundle.getParcelable<Parcelable>(PlayableItem.Subtitle.URI_KEY) as Uri
            val string = bundle.getString(PlayableItem.Subtitle.MIME_TYPE_KEY)
            val string2 = bundle.getString(PlayableItem.Subtitle.LANGUAGE_KEY)
            // The flag entries default to 0 when absent, while the mime type, language, label and
            // id strings come back null.
            val int = bundle.getInt(PlayableItem.Subtitle.SELECTION_FLAGS_KEY, 0)
            val int2 = bundle.getInt(PlayableItem.Subtitle.ROLE_FLAGS_KEY, 0)
            val string3 = bundle.getString(PlayableItem.Subtitle.LABEL_KEY)
            val stringResult = bundle.getString(PlayableItem.Subtitle.ID_KEY)

            val builder = PlayableItem.Subtitle.Builder()
            builder.uri = uri
            // Only the mime type is passed through normalizeType; every other field is stored
            // exactly as read.
            builder.mimeType = MimeTypeUtil.normalizeType(string)
            builder.language = string2
            builder.selectionFlags = int
            builder.roleFlags = int2
            builder.label = string3
            builder.id = stringResult
            PlayableItem.Subtitle(builder)
        }
    }

    /**
     * Each call returns a new, empty ArrayDeque, so callers never share a queue.
     */
    override fun create(): Any = ArrayDeque<Any>()

    /**
     * The input must itself be a Boolean; null or any other type makes the cast throw.
     */
    override fun test(p0: Any?): Boolean = p0 as Boolean

    // Software decoders get the higher score.
    override fun getScore(t: Any?): Int = if ((t as MediaCodecInfo).name.startsWith("OMX.google")) 1 else 0

    companion object {
        /**
         * Int arithmetic wraps on overflow. Example: a list hash of 10, seed 3 and multiplier 31
         * give (10 + 3) * 31 = 403.
         */
        @JvmStatic
        fun combineHash(seed: Int, multiplier: Int, list: List<*>): Int = (list.hashCode() + seed) * multiplier

        /**
         * This is only a cast, and any other type throws ClassCastException.
         */
        @JvmStatic
        fun asMediaRoute2Info(value: Any?): MediaRoute2Info = value as MediaRoute2Info
    }
}
