package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.Serializable

/**
 * Generated, do not edit by hand.
 *
 * Ad State Change
 */
@Serializable
public enum class AdStateChangeV1Action(public val `value`: String) {
  COMPLETE("COMPLETE"),
  PAUSE("PAUSE"),
  PLAY("PLAY"),
  SKIP("SKIP"),
  SESSION_END("SESSION_END");
}
