/*
 * Immutable record of one named metric value with its time, context id and dimension map.
 */
package app.metrics2

import java.util.Date

public data class MetricEntity(
  public val id: Long,
  public val name: String,
  public val value: Double,
  public val time: Date,
  public val contextId: Long,
  public val dimensions: Map<String, Any>
)
