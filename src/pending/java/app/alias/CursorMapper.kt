/*
 * Drives two unrelated jobs chosen by kind, with first, second and third holding different types
 * for each. For kind 0 (as AliasStorage builds it: tag, identity, storage), it takes the stored
 * aliases, compares them against the new tag and identity, and returns a deferred database task
 * that inserts, does nothing or updates properties. For any other kind, it walks an event cursor,
 * builds one event per row with its payload read inline or joined from event_payloads chunks, and
 * appends it to the given list. Arguments not matching the kind fail their casts with
 * ClassCastException.
 */
package app.alias

import android.database.Cursor
import java.io.Serializable
import java.util.concurrent.Callable
import data.serialization.MapJsonUtils
import wn.AliasEntry
import wn.AliasInfo

class CursorMapper(val first: Any, val second: Serializable, val third: Any, val kind: Int) :
    xu.o_2<Any?, Any?>, vg.j_2.a_2<Any?, Any?> {

    /**
     * Kind 0 expects input to be a List of AliasInfo, and any other kind expects an open Cursor.
     */
    override fun apply_2(input: Any?): Any? {
        when (kind) {
            0 -> {
                val tag = this.first as String
                val identity = this.second as String
                val aliasStorage = this.third as AliasStorage
                @Suppress("UNCHECKED_CAST")
                val existingAliases = input as List<AliasInfo>
                val properties = emptyMap<String, String>()

                // Only the first stored alias whose tag equals this tag is examined, combined with
                // a predicate that its identity equals the new identity.
                val match = h7.h.b(existingAliases.find { it.tag == tag })
                    .a(h7.e_2 { alias: AliasInfo -> identity == alias.identity })
                val completable: tu.b_2 = when (match) {
                    // If there's nothing in here but we have a new id, we need to create a new entry.
                    is h7.d_2 -> cv.g_2(hv.k(Callable {
                        // The new row always gets an empty property map, the status "UNPUBLISHED"
                        // and false.
                        aliasStorage.doa.insert(arrayOf(AliasEntry(tag, identity, properties, "UNPUBLISHED", false)))
                    }))
                    is h7.i<*> -> if ((match.a as AliasInfo).properties.equals(properties)) {
                        // Tag, identity and properties are already stored, so no database write is
                        // made.
                        cv.c_2.a
                    } else {
                        // Same identity but other properties: update the stored properties of the tag
                        cv.g_2(hv.k(Callable {
                            val aliasDao = aliasStorage.doa
                            val database = aliasDao.database
                            database.b()
                            val updateStatement = aliasDao.updatePropertiesStatement
                            val statement = updateStatement.a()
                            // Binds the serialized properties to placeholder 1 and the tag to
                            // placeholder 2.
                            statement.q(1, MapJsonUtils.fromMap(properties))
                            if (tag == null) {
                                statement.c(2)
                            } else {
                                statement.q(2, tag)
                            }
                            database.c()
                            // The finally block runs database.f() and returns the statement to
                            // updateStatement even when executeUpdateDelete throws.
                            try {
                                val updated = statement.b.executeUpdateDelete()
                                database.h()
                                updated
                            } finally {
                                database.f()
                                updateStatement.c(statement)
                            }
                        }))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return completable
            }
            else -> {
                val database = this.first as vg.j_2
                @Suppress("UNCHECKED_CAST")
                val eventsToSend = this.second as ArrayList<Any?>
                val transport = this.third as og.j_2
                val cursor = input as Cursor

                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    val inline = cursor.getInt(7) != 0
                    val eventBuilder = og.h.a_2()
                    eventBuilder.f = HashMap()
                    // A null transport name aborts the whole loop, leaving events from earlier
                    // rows already in eventsToSend.
                    val transportName = cursor.getString(1) ?: throw NullPointerException("Null transportName")
                    eventBuilder.a = transportName
                    eventBuilder.d = cursor.getLong(2)
                    eventBuilder.e = cursor.getLong(3)

                    // Get the payload out of the row or from the chunks table
                    if (inline) {
                        val encodingName = cursor.getString(4)
                        // A null encoding name falls back to vg.j_2.f.
                        val encoding = if (encodingName == null) vg.j_2.f else lg.b_2(encodingName)
                        val bytes = cursor.getBlob(5)
                        eventBuilder.c = og.m_2(encoding, bytes)
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) vg.j_2.f else lg.b_2(encodingName)
                        // Chunks are ordered by sequence_num so their bytes join in the stored
                        // order.
                        val chunkCursor = database.s()
                            .query("event_payloads", arrayOf("bytes"), "event_id = ?",
                                arrayOf(eventId.toString()), null, null, "sequence_num")
                        val payloadBytes = try {
                            // Aggregate the chunks into a single, contiguous byte array
                            val chunks = ArrayList<ByteArray>()
                            var totalSize = 0
                            while (chunkCursor.moveToNext()) {
                                val bytes = chunkCursor.getBlob(0)
                                chunks.add(bytes)
                                totalSize += bytes.size
                            }
                            // Example: chunks of 3 and 5 bytes give totalSize 8, with the second
                            // copied starting at index 3. No chunk rows give an empty array.
                            val result = ByteArray(totalSize)
                            var index = 0
                            for (i in 0 until chunks.size) {
                                val chunk = chunks[i]
                                System.arraycopy(chunk, 0, result, index, chunk.size)
                                index += chunk.size
                            }
                            result
                        } finally {
                            // Only the chunk cursor is closed here, and the outer cursor stays
                            // open.
                            chunkCursor.close()
                        }
                        eventBuilder.c = og.m_2(encoding, payloadBytes)
                    }

                    // Column 6 is copied only when non-null, so the builder keeps its default
                    // otherwise.
                    if (!cursor.isNull(6)) {
                        eventBuilder.b = cursor.getInt(6)
                    }

                    val event = eventBuilder.b()
                    eventsToSend.add(vg.b_2(eventId, transport, event))
                }
                // The output of this kind is the events added to eventsToSend, each paired with
                // its row id and the transport.
                return null
            }
        }
    }
}
