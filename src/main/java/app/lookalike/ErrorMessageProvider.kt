/*
 * Supplies the fixed message text passed to the network error logger when the lookalike API call
 * fails.
 */
package app.lookalike

class ErrorMessageProvider : () -> String {
    override fun invoke(): String {
        return "Error fetching lookalike data"
    }
}
