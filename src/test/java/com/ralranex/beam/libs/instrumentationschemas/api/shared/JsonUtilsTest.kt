/*
 * Checks the JsonObject helpers that remove timestamp keys, merge two objects and delete chosen
 * top-level keys.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.shared

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

class JsonUtilsTest {

    private fun obj(text: String): JsonObject = Json.parseToJsonElement(text).jsonObject

    @Test
    fun timestampFieldsAreStrippedAtEveryObjectLevelButNotInsideArrays() {
        val event = obj(
            """{"createdAt":1,"UPDATEDAT":2,"status":"ok","page":{"deviceOccurredAt":3,"id":"p"},
               "items":[{"startAt":4}]}"""
        )

        // createdAt, UPDATEDAT and the nested deviceOccurredAt are all removed, so letter case
        // does not matter, but startAt inside the items array is kept.
        assertEquals(
            obj("""{"status":"ok","page":{"id":"p"},"items":[{"startAt":4}]}"""),
            event.deleteTimestampFields()
        )
    }

    @Test
    fun mergeKeepsTheLaterValueAndTopLevelDeleteLeavesNestedKeys() {
        val merged = JsonUtils.mergeJsonObjects(
            obj("""{"a":1,"b":{"c":2}}"""),
            obj("""{"a":3,"d":4}""")
        )
        // When both objects have a key the second one's value wins, and every other key from
        // either side is kept unchanged.
        assertEquals(obj("""{"a":3,"b":{"c":2},"d":4}"""), merged)

        // Only the top-level a and c are removed, b.c stays, and the absent key is ignored.
        assertEquals(
            obj("""{"b":{"c":2}}"""),
            obj("""{"a":1,"c":5,"b":{"c":2}}""").deleteTopLevelFields(listOf("a", "c", "missing"))
        )
    }
}
