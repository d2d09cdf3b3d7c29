/*
 * Stateless callbacks chosen by kind. The one-argument apply converts track entries, connection
 * types, event triples, device profiles and identify responses. create makes insertion-ordered
 * sets, and getDecoderInfos forwards codec queries without changes. The two-argument accept stores
 * a pair into a map, and the two-argument apply pairs a value with an integer. Only the
 * one-argument apply reads kind, so the other methods act the same on every instance.
 */
package app.functional

import android.os.Bundle
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.permutive.android.identify.api.model.IdentifyResponse
import tuple.Result
import factories.InstanceFactory
import functions.Converter
import functions.PairConsumer
import functions.PairConverter
import java.util.LinkedHashSet
import media.DeviceProfile
import media.TrackEntry
import network.ConnectivityProvider
import app.events2.UserIdAndSessionId
import tuple.Pair2
import tuple.Trio

/** Shared callback implementation without captured state; [kind] selects the body. */
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "UNCHECKED_CAST")
class MultiMapper(@JvmField val kind: Int) :
    PairConsumer,
    CompositionLoader,
    Converter,
    PairConverter,
    InstanceFactory,
    MediaCodecSelector {
    /**
     * Kinds 3, 4, 7 and 8 have their own branches; every other kind treats its input as an
     * identify response.
     */
    override fun apply(t: Any): Any? = when(kind) {
        3 -> (t as TrackEntry).content
        4 -> {
            val connectionType = t as ConnectivityProvider.ConnectionType
            // Returns a Boolean that is true for every connection type except NOT_CONNECTED.
            connectionType != ConnectivityProvider.ConnectionType.NOT_CONNECTED
        }
        7 -> {
            val triple = t as Trio<*, *, *>
            val userIdAndSessionId = triple.a as UserIdAndSessionId
            val userIdToQueryStates = triple.b as Pair2<*, *>
            val maxEvents = triple.c as Int
            // The triple keeps its first and third elements, and its middle element becomes the
            // second element of the pair it held. A null maxEvents makes the Int cast throw.
            Trio(userIdAndSessionId, userIdToQueryStates.b, maxEvents)
        }
        8 -> {
            val profile = t as DeviceProfile
            val bundle = Bundle()
            // Only non-zero values are written.
            val primary = profile.primary
            // A zero field has no key at all. For example, primary 5, secondary 0 and tertiary 2
            // give a bundle with only the primary and tertiary keys.
            if (primary != 0) {
                bundle.putInt(DeviceProfile.PRIMARY_KEY, primary)
            }
            val secondary = profile.secondary
            if (secondary != 0) {
                bundle.putInt(DeviceProfile.SECONDARY_KEY, secondary)
            }
            val tertiary = profile.tertiary
            if (tertiary != 0) {
                bundle.putInt(DeviceProfile.TERTIARY_KEY, tertiary)
            }
            bundle
        }
        else -> {
            val response = t as IdentifyResponse
            // Wraps the response's a field in a success result; this branch never produces a
            // failure.
            Result.Success(response.a)
        }
    }

    /**
     * Each call returns a new, empty LinkedHashSet, which iterates in insertion order.
     */
    override fun create(): Any = LinkedHashSet<Any>()

    /**
     * The arguments go unchanged to the codec utility, and its DecoderQueryException reaches the
     * caller.
     */
    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(
        stringResult: String,
        steroidIntegerResult: Boolean,
        i: Boolean,
    ): List<MediaCodecInfo> =
        MediaCodecUtil.getDecoderInfos(stringResult, steroidIntegerResult, i)

    override fun accept(p0: Any, p1: Any?) {
        val mutableMap = p0 as MutableMap<Any?, Any?>
        val pair = p1 as Pair2<*, *>
        // A later pair with the same key overwrites the earlier value.
        mutableMap[pair.a] = pair.b
    }

    override fun apply(p0: Any, p1: Any?): Any {
        // The second argument must be an Int; null or any other type throws before the pair is
        // built.
        val integer = p1 as Int
        return Pair2(p0, integer)
    }
}
