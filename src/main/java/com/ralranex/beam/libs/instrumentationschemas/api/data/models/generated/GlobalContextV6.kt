/*
 * Global context: required application and its state, optional device and tenant.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

@Serializable
data class GlobalContextV6(
  val application: ApplicationV6,
  val applicationState: ApplicationStateV6,
  val device: DeviceV6? = null,
  val tenant: TenantV6? = null,
) {
  val contextType: String = "beam.context.global_6.6"
  /**
   * Wall-clock epoch milliseconds taken when the instance is built.
   */
  val globalContextCreatedAt: Long = System.currentTimeMillis()
}
