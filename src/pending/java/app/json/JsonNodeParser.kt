package app.json

import tree.JsonTreeNode

internal object JsonNodeParser : (JsonTreeNode) -> Any {
    override fun invoke(node: JsonTreeNode): Any {
        // Throws IllegalArgumentException unless the text is exactly a RegexOption constant name.
        return RegexOption.valueOf(node.asText())
    }
}
