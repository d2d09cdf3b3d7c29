package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import tuple.ErrorPolicy
import tuple.Result

internal class EitherJsonAdapter<L, R>(
    val leftAdapter: JsonAdapter<L>,
    val rightAdapter: JsonAdapter<R>
) : JsonAdapter<Result<L, R>>() {
    override fun fromJson(reader: JsonReader): Result<L, R> {
        // The input is read into a value once, so the right and left attempts both parse the same
        // data.
        val jsonObjectOrArray = reader.readJsonValue()
        // The right side is tried first; only recoverable failures fall back to the left side
        val parsedRightResult: Result<Throwable, R?> = try {
            Result.Success(rightAdapter.c(jsonObjectOrArray))
        } catch (e: Throwable) {
            if (!ErrorPolicy.isRecoverable(e)) throw e
            Result.Failure(e)
        }
        // A parsed null on either side is rejected by requireNotNull instead of being wrapped.
        return when (parsedRightResult) {
            is Result.Success -> Result.Success(requireNotNull(parsedRightResult.value) { "Right value is null" })
            is Result.Failure -> {
                val rightException = parsedRightResult.value
                val parsedLeftResult: Result<Throwable, L?> = try {
                    Result.Success(leftAdapter.c(jsonObjectOrArray))
                } catch (e: Throwable) {
                    if (!ErrorPolicy.isRecoverable(e)) throw e
                    Result.Failure(e)
                }
                // A left match is returned as Result.Failure, because the left type maps to
                // Failure and the right type to Success.
                when (parsedLeftResult) {
                    is Result.Success -> Result.Failure(
                        value = requireNotNull(parsedLeftResult.value) { "Left value is null" }
                    )
                    is Result.Failure -> {
                        val leftException = parsedLeftResult.value
                        // Both sides failed, so the message carries both causes, right first.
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
        if (value == null) writer.z()
        else {
            when (value) {
                is Result.Success -> rightAdapter.toJson(writer, value.value)
                is Result.Failure -> leftAdapter.toJson(writer, value.value)
            }
        }
    }
}
