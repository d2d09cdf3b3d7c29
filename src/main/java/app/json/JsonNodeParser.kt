/*
 * Turns a JSON node's text into the RegexOption constant with exactly that name; any other text
 * makes valueOf throw IllegalArgumentException.
 */
package app.json

import com.fasterxml.jackson.databind.JsonNode as JsonTreeNode

internal object JsonNodeParser : (JsonTreeNode) -> Any {
    override fun invoke(node: JsonTreeNode): Any {
        return RegexOption.valueOf(node.asText())
    }
}
