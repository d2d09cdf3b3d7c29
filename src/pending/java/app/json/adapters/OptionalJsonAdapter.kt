package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import tuple.Empty
import tuple.Identity
import tuple.ResultError
import tuple.of
import java.io.EOFException

internal class OptionalJsonAdapter<T : Any>(private val valueAdapter: JsonAdapter<T>) : JsonAdapter<Identity<T>>() {
    override fun fromJson(reader: JsonReader): Identity<T> {
        return try {
            // Only an EOFException becomes Empty; every other parse error propagates.
            valueAdapter.fromJson(reader).of()
        } catch (eof: EOFException) {
            Empty
        }
    }

    override fun toJson(writer: JsonWriter, value: Identity<T>?) {
        // A null Identity and Empty both write JSON null.
        if (value == null) writer.z()
        else {
            when (value) {
                is Empty -> writer.z()
                is ResultError -> valueAdapter.toJson(writer, value.value)
            }
        }
    }
}
