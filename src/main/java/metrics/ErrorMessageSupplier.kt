/*
 * Supplies the fixed message passed to the network error handler when metric chunks are published.
 */
package metrics

internal object ErrorMessageSupplier : () -> String {

    override fun invoke(): String = "Error tracking events"
}
