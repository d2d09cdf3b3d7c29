/*
 * Strips leading and trailing whitespace; TRIMMER is one shared instance.
 */
package engine

class StringTrimmer() : Function1<String, String> {
    companion object {
        val TRIMMER: StringTrimmer = StringTrimmer()
    }

    override fun invoke(it: String): String {
        return it.trim()
    }
}
