/*
 * Encodes a Pair as a two-element JSON array, first then second, and decodes only arrays of
 * exactly two non-null elements.
 */
package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import kotlin.Pair as Pair2

internal class PairJsonAdapter<L, R>(
    val firstAdapter: JsonAdapter<L>,
    val secondAdapter: JsonAdapter<R>
) : JsonAdapter<Pair2<L, R>>() {
    override fun fromJson(reader: JsonReader): Pair2<L, R> {
        reader.beginArray()
        // Each element is read by its own adapter in order, and a JSON null for either element is
        // rejected.
        val first = firstAdapter.fromJson(reader) ?: throw IllegalArgumentException("first is null")
        val second = secondAdapter.fromJson(reader) ?: throw IllegalArgumentException("second is null")
        // For [1, 2, 3] this check fails after two reads, before endArray is reached.
        if (reader.hasNext()) throw IllegalArgumentException("Json Pair contains more than 2 elements")
        reader.endArray()

        return Pair2(first, second)
    }

    override fun toJson(writer: JsonWriter, value: Pair2<L, R>?) {
        if (value == null) writer.nullValue()
        else {
            writer.beginArray()
            firstAdapter.toJson(writer, value.first)
            secondAdapter.toJson(writer, value.second)
            writer.endArray()
        }
    }
}
