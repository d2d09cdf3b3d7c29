/*
 * Immutable record of a metric context's id, two counts and referrer.
 */
package app.metrics2

public data class MetricContextEntity(
  public val id: Long,
  public val eventCount: Int,
  public val segmentCount: Int,
  public val referrer: String
)
