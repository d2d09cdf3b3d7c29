/*
 * Required err plus optional account and omd data for a version 1 identity account error. It is
 * encoded as JSON through the shared JsonUtils format, using this class's generated serializer.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityAccountErrorV1Payload(
  public val err: IdentityAccountErrorV1Error,
  public val account: IdentityAccountErrorV1Details? = null,
  public val omd: IdentityAccountErrorV1Omd? = null,
) : EventPayload<IdentityAccountErrorV1> {
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * Passes this payload and both arguments, in the same order, straight to the
   * IdentityAccountErrorV1 constructor.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityAccountErrorV1 =
      IdentityAccountErrorV1(this, sessionOrder, deviceOccurredAt)
}
