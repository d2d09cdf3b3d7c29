/*
 * Reads the single-letter property t from an SDK configuration and returns it untyped.
 */
package app.events2

import com.permutive.android.config.api.model.SdkConfiguration

object ConfigurationSelector : Function1<SdkConfiguration, Any?> {
  override fun invoke(p1: SdkConfiguration): Any? {
    return p1.t
  }
}
