/*
 * Maps an index to the JSONObject at that position and throws if the index is out of range or the
 * element has another type.
 */
package sdk.app

import org.json.JSONArray
import org.json.JSONObject

internal class JsonObjectAtIndex(private val jsonArray: JSONArray) : (Int) -> JSONObject {
    override fun invoke(index: Int): JSONObject = jsonArray[index] as JSONObject
}
