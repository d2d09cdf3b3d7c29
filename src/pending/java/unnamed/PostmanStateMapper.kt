/*
 * Bundles unrelated callbacks in one class: the one-argument apply branches on kind, while decoder
 * scoring, the frame filter that rejects every frame and the TreeSet factory ignore kind. The
 * companion holds static platform and formatting helpers.
 */
package unnamed

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.contentcapture.ContentCaptureSession
import com.google.android.exoplayer2.mediacodec.m_2
import com.google.android.exoplayer2.mediacodec.q_2
import com.permutive.android.config.api.model.SdkConfiguration
import factories.InstanceFactory
import functions.Mapper
import media.MediaEntry
import platform.DeviceInfo
import reactive.Transform
import streams.EventStream
import tags.FrameParser
import tuples.Quad
import java.time.Clock
import java.util.TreeSet
import java.util.concurrent.TimeUnit

class PostmanStateMapper(@JvmField val kind: Int) : InstanceFactory, q_2.f_2, Transform, FrameParser.FrameFilter, Mapper {
    override fun matches(majorVersion: Int, m1: Int, m2: Int, m3: Int, subType: Int): Boolean {
        return false
    }

    override fun apply(p: Any?): Any? {
        when (kind) {
            3 -> {
                val p0 = p as SdkConfiguration
                return p0.z
            }
            5 -> {
                // Kind 5 reads only the Quad's third and fourth parts. A changed user id makes the
                // delay zero, so the timer fires at once. Otherwise the configuration's w counts
                // as seconds, so for example 30 waits 30 seconds.
                val tuple = p as Quad<*, *, *, *>
                val configuration = tuple.third as SdkConfiguration
                val hasUserIdChanged = tuple.fourth as Boolean
                val waterfallDelay = if (hasUserIdChanged) 0L else configuration.w
                return EventStream.timer(waterfallDelay, TimeUnit.SECONDS)
            }
            8 -> {
                val pair = p as Pair<*, *>
                return Pair(pair.first, pair.second)
            }
            else -> {
                // Every other kind writes a subtitle entry into a Bundle. The URI is always
                // stored, but null strings and zero flags are omitted, so readers must treat a
                // missing key as null or 0.
                val p0 = p as MediaEntry.Subtitle
                val result = Bundle()
                result.putParcelable(MediaEntry.Subtitle.KEY_URI, p0.uri)
                if (p0.mimeType != null) {
                    result.putString(MediaEntry.Subtitle.KEY_MIME_TYPE, p0.mimeType)
                }
                if (p0.language != null) {
                    result.putString(MediaEntry.Subtitle.KEY_LANGUAGE, p0.language)
                }
                if (p0.selectionFlags != 0) {
                    result.putInt(MediaEntry.Subtitle.KEY_SELECTION_FLAGS, p0.selectionFlags)
                }
                if (p0.roleFlags != 0) {
                    result.putInt(MediaEntry.Subtitle.KEY_ROLE_FLAGS, p0.roleFlags)
                }
                if (p0.label != null) {
                    result.putString(MediaEntry.Subtitle.KEY_LABEL, p0.label)
                }
                if (p0.id != null) {
                    result.putString(MediaEntry.Subtitle.KEY_ID, p0.id)
                }
                return result
            }
        }
    }

    // Google software decoders score highest; the MTK raw audio decoder scores lowest below API 26.
    override fun b(p: Any?): Int {
        val codec = p as m_2
        val name = codec.a
        // Prefix checks are case-sensitive and the raw audio decoder name must match exactly; for
        // example that name scores -1 on API 25 but 0 on API 26.
        return (if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
            1
        } else if (DeviceInfo.sdkInt < 26 && name == "OMX.MTK.AUDIO.DECODER.RAW") {
            -1
        } else {
            0
        })
    }

    override fun create(): Any {
        // Each call returns a new empty TreeSet with natural ordering, so added elements must be
        // mutually Comparable.
        return TreeSet<Any>()
    }

    companion object {
        @JvmStatic
        fun asContentCaptureSession(o: Any?): ContentCaptureSession? {
            return o as ContentCaptureSession?
        }

        @JvmStatic
        fun networkTimeClock(): Clock {
            return SystemClock.currentNetworkTimeClock()
        }

        @JvmStatic
        fun logWarning(capacity: Int, value: Int, message: String, tag: String) {
            // capacity only presizes the builder; message and value are joined with no separator,
            // so 'count=' and 3 log 'count=3'.
            Log.w(tag, StringBuilder(capacity).append(message).append(value).toString())
        }

        @JvmStatic
        fun postmanStateName(state: Int): String {
            // Any state outside 1 to 5 gives the four-letter text "null", not a null reference.
            return when (state) {
                1 -> "PostmanState_Init"
                2 -> "PostmanState_Prepared"
                3 -> "PostmanState_Started"
                4 -> "PostmanState_Flushed"
                5 -> "PostmanState_Stopped"
                else -> "null"
            }
        }
    }
}
