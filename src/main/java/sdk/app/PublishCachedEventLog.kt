/*
 * Builds a log message naming a cached event class, printed with Class.toString, such as "class
 * java.lang.String".
 */
package sdk.app

internal class PublishCachedEventLog(private val eventClass: Class<*>) : () -> String {
    override fun invoke() = "Publishing cached event for class: $eventClass"
}
