/*
 * Supplies an empty string whenever a nullable string provider is invoked.
 */
package app.events2

object EmptyStringProvider : Function0<String?> {
  override fun invoke(): String? {
    return ""
  }
}
