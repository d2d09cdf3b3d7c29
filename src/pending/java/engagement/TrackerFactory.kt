/*
 * Holds one shared TrackerConstructor, exposed to Java as a static field through @JvmField.
 */
package engagement

internal object TrackerFactory {
    @JvmField
    val constructor = TrackerConstructor()
}
