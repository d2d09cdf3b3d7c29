/*
 * Reports BrightLine failures as internal, error-severity records under a fixed type and code,
 * with only the message varying.
 */
package com.veltavo.adtech.sdk.brightline.eventstreams

import com.veltavo.adtech.eventstreams.schema.ErrorSchema

class BrightLineErrorSchemaImpl(override val message: String) : ErrorSchema {
  override val name: String? = null
  override val action = ErrorSchema.Action.INTERNAL
  override val type = "adtech-brightline"
  override val code = "1050"
  override val severity = ErrorSchema.Severity.ERROR
}
