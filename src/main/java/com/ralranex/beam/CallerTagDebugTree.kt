/*
 * Derives Timber log tags from the first stack frame outside the logging wrappers and Timber
 * itself, not from the frame Timber passes in. Anything after '$' in a class name is stripped, and
 * the package is dropped unless simpleClassName is false; if every frame is skipped, Timber's own
 * element is used.
 */
package com.ralranex.beam

import timber.log.Timber

class CallerTagDebugTree(
    private val skipClassNames: Set<String> = setOf(
        "com.ralranex.beam.BeamLogger",
        "com.ralranex.beam.TimberLogger",
        "com.ralranex.beam.CallerTagDebugTree"
    ),
    private val skipPrefixes: Set<String> = setOf("timber.log."),
    private val simpleClassName: Boolean = true
) : Timber.DebugTree() {

    public override fun createStackElementTag(element: StackTraceElement): String? {
        // walk the stack to find the first frame not in our wrappers
        val stack = Throwable().stackTrace
        val real = stack.firstOrNull { sf ->
            val raw = sf.className
            val norm = normalize(raw)
            norm !in skipClassNames &&
                    skipPrefixes.none { p -> raw.startsWith(p) || norm.startsWith(p) }
        }

        val caller = real ?: element
        val fqcn = normalize(caller.className)

        // For example, com.ralranex.beam.ui.Home$onCreate$1 normalizes to
        // com.ralranex.beam.ui.Home and yields the tag Home; a name with no dot is returned whole.
        return if (simpleClassName) fqcn.substringAfterLast('.', fqcn) else fqcn
    }

    // Drops nested and anonymous class suffixes
    private fun normalize(className: String) = className.substringBefore('$')
}
