/*
 * Unrelated helpers: suspending until an event source delivers through AwaitObserver, building
 * time-stamped UUID strings, merging text style selections by id, and formatting colours as rgba
 * strings. As a ValueFactory, it also unwraps a HeldValue.
 */
package util

import android.graphics.Color
import bridge.AwaitMode
import bridge.AwaitObserver
import factories.ValueFactory
import holders.HeldValue
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.suspendCancellableCoroutine
import platform.PlatformUtil
import reactive.EventSource
import sources.ValueSource
import subtitle.TextStyle

internal object MiscUtils : ValueFactory {

    /**
     * Subscribes while the coroutine suspends; the observer gets the continuation and mode, so
     * when and with what the coroutine resumes is up to AwaitObserver.
     */
    suspend fun <T> EventSource<T>.awaitSubscription(
        mode: AwaitMode
    ): Any? = suspendCancellableCoroutine<Any?> { cont ->
        subscribe(AwaitObserver(cont, mode))
    }

    /**
     * Random UUID whose lowest 32 bits hold the lower 32 bits of the current time in milliseconds.
     */
    fun generateUuid(): String {
        val uuid = UUID.randomUUID()
        val time = System.currentTimeMillis()
        // Only the low 32 bits are replaced, so the version and variant bits stay random-UUID
        // values. For example, time 0x18F2A3B4C5D makes the string end in 2a3b4c5d.
        return UUID(
            uuid.mostSignificantBits,
            time and 0xFFFFFFFFL or (uuid.leastSignificantBits and 0xFFFFFFFFL.inv())
        ).toString()
    }

    /**
     * With no original, one id returns the stored style, several ids are inherited into a fresh
     * TextStyle in array order, and null or empty ids give null. With an original, each id's style
     * is inherited into it in order, and the original is returned.
     */
    fun mergeSelections(
        original: TextStyle?,
        newIds: Array<String>?,
        allSelections: Map<String?, TextStyle?>,
    ): TextStyle? = if (original == null) {
        if (newIds == null) {
            null
        } else {
            if (newIds.size == 1) {
                // Returns the map's own entry, not a copy, so later changes to the result also
                // affect that entry.
                allSelections[newIds[0]]
            } else if (newIds.size > 1) {
                TextStyle().apply {
                    for (id in newIds) inherit(allSelections[id])
                }
            } else {
                null
            }
        }
    } else {
        if (newIds != null && newIds.size == 1) {
            original.inherit(allSelections[newIds[0]])
        } else if (newIds != null && newIds.size > 1) {
            for (id in newIds) {
                original.inherit(allSelections[id])
            }
        }
        original
    }

    fun colorToRgba(color: Int): String {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = Color.alpha(color)
        // For example, alpha 128 gives 128 / 255 ≈ 0.502, printed with three decimals; Locale.US
        // keeps the dot as the decimal separator.
        val opacity = alpha.toDouble() / 255.0
        // Read only for its side effect of initialising PlatformUtil.
        PlatformUtil.apiLevel
        return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", red, green, blue, opacity)
    }

    /**
     * Fails with ClassCastException unless source is a HeldValue.
     */
    override fun create(source: ValueSource): Any? = (source as HeldValue).value
}
