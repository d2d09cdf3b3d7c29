/*
 * Combines a frame filter, an empty session release and a cast-only mapper; the companion holds
 * static helpers that keep no state.
 */
package unnamed

import core.Element
import drm.SessionManager
import functions.Mapper
import id3.FrameParser
import model.Entry

class FourCcMatcher : FrameParser.FrameFilter, SessionManager.SessionReference, Mapper {
    // Accepts "COMM" and "MLLT" frames, or any frame starting with "COM" or "MLL" in major version 2 tags.
    override fun matches(majorVersion: Int, m1: Int, m2: Int, m3: Int, subType: Int): Boolean {
        // && binds tighter than ||, so each family is tested on its own; for example a 'COMX'
        // frame fails in a version 3 tag but passes in a version 2 tag.
        return m1 == 67 && m2 == 79 && m3 == 77 && (subType == 77 || majorVersion == 2) ||
            m1 == 77 && m2 == 76 && m3 == 76 && (subType == 84 || majorVersion == 2)
    }

    /**
     * Only casts to Entry, so null passes through and any other type throws ClassCastException.
     */
    override fun apply(p: Any?): Any? = (p as Entry?)

    override fun release() {
    }

    companion object {
        @JvmStatic
        fun hashWith(offset: Int, factor: Int, map: Map<*, *>): Int {
            // Adds offset before multiplying, and Int overflow wraps silently.
            return (map.hashCode() + offset) * factor
        }

        @JvmStatic
        fun appendInt(number: Int, prefix: String): String {
            return StringBuilder(prefix).append(number).toString()
        }

        @JvmStatic
        fun builderOf(prefix: String, element: Element, suffix: String): StringBuilder {
            return StringBuilder(prefix).append(element).append(suffix)
        }

        @JvmStatic
        fun propertyReference(
            owner: Class<*>,
            name: String,
            signature: String,
            flags: Int,
            factory: kotlin.jvm.internal.i0_2
        ) = factory.e(kotlin.jvm.internal.v_2(owner, name, signature, flags))
    }
}
