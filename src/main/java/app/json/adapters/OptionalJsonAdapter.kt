/*
 * Reads and writes an Identity of T through the adapter for T, mapping JSON null to Empty on read
 * and Empty to JSON null on write.
 */
package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import arrow.core.None as Empty
import arrow.core.Option as Identity
import arrow.core.Some as ResultError
import arrow.core.toOption
import java.io.EOFException

internal class OptionalJsonAdapter<T : Any>(private val valueAdapter: JsonAdapter<T>) : JsonAdapter<Identity<T>>() {
    override fun fromJson(reader: JsonReader): Identity<T> {
        return try {
            // A JSON null becomes Empty through toOption, and running out of input also yields
            // Empty instead of an error.
            valueAdapter.fromJson(reader).toOption()
        } catch (eof: EOFException) {
            Empty
        }
    }

    override fun toJson(writer: JsonWriter, value: Identity<T>?) {
        if (value == null) writer.nullValue()
        else {
            when (value) {
                is Empty -> writer.nullValue()
                is ResultError -> valueAdapter.toJson(writer, value.value)
            }
        }
    }
}
