/*
 * Guard helpers check arguments, element indexes, position indexes and nulls, and throw
 * `IllegalArgumentException`, `IndexOutOfBoundsException` or `NullPointerException` with messages
 * built from `%s` templates. `badPositionIndex` builds the message text that the position checks
 * put into their exception. `emitAbort` emits one value into a flow collector and then throws to
 * end collection. `createEventClient` builds an `SdkCore`, supplying default endpoints when none
 * are given.
 */
package engagement

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import app.session.SdkCore

public object Checks {
    // Emits the value and then aborts the flow owned by [owner].
    public suspend fun <T> emitAbort(collector: FlowCollector<T>, value: T, owner: Any) {
        collector.emit(value)
        throw sz.a_2(owner)
    }

    /**
     * Assumes the index is already out of range: a negative index is reported first, even when
     * size is also negative. Any other index with a non-negative size gets the "greater than size"
     * text; for example 7, 5 and "start index" give "start index (7) must not be greater than size
     * (5)".
     */
    public fun badPositionIndex(index: Int, size: Int, desc: String): String {
        return when {
            index < 0 -> lz.a_2.d("%s (%s) must not be negative", desc, index)
            (size < 0) -> throw IllegalArgumentException("negative size: $size")
            else -> lz.a_2.d("%s (%s) must not be greater than size (%s)", desc, index, size)
        }
    }

    public fun checkArgument(expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Valid element indexes run from 0 to size − 1; the `else` branch returns early, so the throw
     * is reached only on error. For example, index 5 with size 5 throws.
     */
    public fun checkElementIndex(index: Int, size: Int) {
        val error: String = when {
            index < 0 -> lz.a_2.d("%s (%s) must not be negative", "index", index)
            (size < 0) -> throw IllegalArgumentException("negative size: $size")
            (index >= size) -> lz.a_2.d("%s (%s) must be less than size (%s)", "index", index, size)
            else -> {
                return
            }
        }
        throw IndexOutOfBoundsException(error)
    }

    public fun checkNotNull(reference: Any?, errorMessage: String) {
        if (reference == null) {
            throw NullPointerException(errorMessage)
        }
    }

    /**
     * Unlike element indexes, position indexes may equal size, so index 5 with size 5 passes.
     */
    public fun checkPositionIndex(index: Int, size: Int) {
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
        }
    }

    /**
     * The start index is reported before the end index. For start 2, end 1 and size 5 both are
     * within 0..5, so the message says end index (1) must not be less than start index (2).
     */
    public fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        if (start < 0 || end < start || end > size) {
            throw IndexOutOfBoundsException(
                if (start !in 0..size) {
                    badPositionIndex(start, size, "start index")
                } else if (end !in 0..size) {
                    badPositionIndex(end, size, "end index")
                } else {
                    lz.a_2.d(
                        "end index (%s) must not be less than start index (%s)",
                        end,
                        start
                    )
                }
            )
        }
    }

    /**
     * The constructor takes the endpoints before `getEventAliases`, an order that differs from
     * this method's parameter list.
     */
    public fun createEventClient(
        applicationContext: Context,
        workspaceId: String,
        apiKey: String,
        ignoredEventProps: List<String>,
        getEventAliases: (String) -> String?,
        coreApiEndpoint: String = "https://api.permutive.app/v2.0/",
        cdnEndpoint: String = "https://cdn.permutive.app/",
    ): SdkCore = SdkCore(
        applicationContext,
        workspaceId,
        apiKey,
        ignoredEventProps,
        coreApiEndpoint,
        cdnEndpoint,
        getEventAliases,
    )
}
