/*
 * Groups a sign-in error's err and signin parts, plus optional omd, under matching JSON keys. It
 * turns them into an IdentitySignInErrorV3 event through buildEvent and into JSON through
 * serialize.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentitySignInErrorV3Payload(
  @SerialName(value = "err")
  public val err: IdentitySignInErrorV3Error,
  @SerialName(value = "signin")
  public val signin: IdentitySignInErrorV3Details,
  @SerialName(value = "omd")
  public val omd: IdentitySignInErrorV3Omd? = null,
) : EventPayload<IdentitySignInErrorV3> {
  /**
   * Passes this payload, with the caller's session order and device timestamp, to the event
   * constructor without checking them.
   */
  public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentitySignInErrorV3 = IdentitySignInErrorV3(this, sessionOrder, deviceOccurredAt)

  /**
   * Uses the shared JsonUtils.format, so that format's settings decide how a null omd is written.
   */
  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}
