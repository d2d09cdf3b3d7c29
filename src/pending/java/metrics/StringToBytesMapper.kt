/*
 * Parses a decimal string to Int, giving an empty Maybe when the text is not a valid Int,
 * including when the value overflows.
 */
package metrics

import maybe.Maybe
import maybe.Maybes

internal object StringToBytesMapper : (String) -> Maybe<Int> {

    override fun invoke(value: String): Maybe<Int> = Maybes.of(value.toIntOrNull())
}
