/*
 * Gathers several small callbacks in one class; only the one-argument apply branches on kind,
 * while the other members behave the same for every kind.
 */
package unnamed

import android.graphics.Bitmap
import android.media.UnsupportedSchemeException
import com.permutive.android.config.api.model.SdkConfiguration
import drm.DrmBackend
import drm.FrameworkDrmBackend
import drm.NoOpDrmBackend
import drm.UnsupportedDrmException
import functions.Mapper
import logging.Logger
import media.NamedValue
import reactive.BiTransform
import reactive.Transform
import tasks.CancelAction
import java.util.UUID

class ConfigMapper(@JvmField val kind: Int) : Transform, BiTransform, DrmBackend.Provider, Mapper, CancelAction {
    override fun apply(p: Any?): Any? {
        return when (kind) {
            5 -> {
                // Kind 5 returns the pair's second element as a nullable List; a non-list second
                // element throws ClassCastException.
                val (_, second) = p as Pair<*, *>
                second as List<*>?
            }

            2 -> {
                val p0 = p as SdkConfiguration
                p0.A
            }

            8 -> {
                // Kind 8 joins name and value with a colon and space, so name 'lang' and value
                // 'en' give 'lang: en'.
                val entry = p as NamedValue
                "${entry.name}: ${entry.value}"
            }

            7 -> {
                val p0 = p as SdkConfiguration
                p0.g
            }

            else -> {
                // Every other kind requires a Throwable, failing on anything else, and answers an
                // empty list.
                p as Throwable
                emptyList<Any>()
            }
        }
    }

    override fun acquireExoMediaDrm(uuid: UUID): DrmBackend {
        // Any Exception from the framework backend's constructor is logged with the uuid and
        // replaced by a no-op backend, so callers receive a backend instead of an exception.
        return try {
            FrameworkDrmBackend(uuid)
        } catch (e: UnsupportedSchemeException) {
            val failure: UnsupportedDrmException = UnsupportedDrmException(e)
            Logger.log("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.")
            NoOpDrmBackend()
        } catch (e: Exception) {
            val failure: UnsupportedDrmException = UnsupportedDrmException(e)
            Logger.log("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.")
            NoOpDrmBackend()
        }
    }

    override fun cancel() {
    }

    override fun apply(p: Any?, item: Any?): Any {
        // The first element of the incoming pair is dropped, so pair (a, b) with item c gives (b,
        // c).
        val (_, second) = p as Pair<*, *>
        return Pair(second, item)
    }

    companion object {
        // Values 1 to 3 give false, 4 and 5 give true; any other value fails.
        @JvmStatic
        fun isLateState(value: Int): Boolean {
            return when (value) {
                1, 2, 3 -> false
                4, 5 -> true
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun rgbaF16Config(): Bitmap.Config {
            return Bitmap.Config.RGBA_F16
        }

        @JvmStatic
        fun appendLong(number: Long, prefix: String): String {
            return StringBuilder(prefix).append(number).toString()
        }
    }
}
