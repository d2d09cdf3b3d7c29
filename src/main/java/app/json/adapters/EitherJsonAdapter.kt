/*
 * Decodes JSON into an Either by trying the right-side adapter first and falling back to the
 * left-side adapter. It encodes by dispatching on which side the value holds. Both attempts parse
 * the same buffered JSON value, so the input is read only once. Fatal throwables propagate, and if
 * both sides fail, one IllegalArgumentException carries both messages.
 */
package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import arrow.core.Either as Result
import arrow.core.NonFatal

internal class EitherJsonAdapter<L, R>(
    val leftAdapter: JsonAdapter<L>,
    val rightAdapter: JsonAdapter<R>
) : JsonAdapter<Result<L, R>>() {
    override fun fromJson(reader: JsonReader): Result<L, R> {
        // The reader can be consumed only once, so the input is captured as a plain value tree
        // that each adapter can parse again.
        val jsonObjectOrArray = reader.readJsonValue()
        // The right side is tried first; only recoverable failures fall back to the left side
        val parsedRightResult: Result<Throwable, R?> = try {
            Result.Right(rightAdapter.fromJsonValue(jsonObjectOrArray))
        } catch (e: Throwable) {
            // Throwables that NonFatal rejects are rethrown instead of being treated as a failed
            // right parse.
            if (!NonFatal(e)) throw e
            Result.Left(e)
        }
        // A successful right parse that yields null fails requireNotNull here and does not fall
        // back to the left side.
        return when (parsedRightResult) {
            is Result.Right -> Result.Right(requireNotNull(parsedRightResult.value) { "Right value is null" })
            is Result.Left -> {
                val rightException = parsedRightResult.value
                val parsedLeftResult: Result<Throwable, L?> = try {
                    Result.Right(leftAdapter.fromJsonValue(jsonObjectOrArray))
                } catch (e: Throwable) {
                    if (!NonFatal(e)) throw e
                    Result.Left(e)
                }
                // A left match is returned as Result.Left, because the left type maps to
                // Failure and the right type to Success.
                when (parsedLeftResult) {
                    is Result.Right -> Result.Left(
                        value = requireNotNull(parsedLeftResult.value) { "Left value is null" }
                    )
                    is Result.Left -> {
                        val leftException = parsedLeftResult.value
                        throw IllegalArgumentException(
                            """
                                |Unable to parse either: 
                                |Right - ${rightException.localizedMessage}, 
                                |Left - ${leftException.localizedMessage}
                            """.trimMargin()
                        )
                    }
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: Result<L, R>?) {
        // A null Either is written as JSON null.
        if (value == null) writer.nullValue()
        else {
            when (value) {
                is Result.Right -> rightAdapter.toJson(writer, value.value)
                is Result.Left -> leftAdapter.toJson(writer, value.value)
            }
        }
    }
}
