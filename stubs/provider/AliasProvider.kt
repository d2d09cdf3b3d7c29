// Stand-in for the audience-segmentation SDK's alias provider (an internal of the vendor SDK in no
// file): a source of one alias (such as an advertising id) under a tag.
package provider

class AliasProvider(val tag: String, val source: Source) {
    sealed class Source {
        class Provided(val alias: String?) : Source()
        object Absent : Source()
    }

    fun interface AliasChangeListener {
        fun store(identity: String)
    }
}
