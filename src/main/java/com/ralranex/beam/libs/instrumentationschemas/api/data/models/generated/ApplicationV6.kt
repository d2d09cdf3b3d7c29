/*
 * Application build data for kotlinx serialization, nesting OmdV6, NotificationsV6 and
 * SymbolicationV6.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

/**
 * Decoding needs buildNumber and omd; other fields fall back to null.
 */
@Serializable
data class ApplicationV6(
  val buildNumber: Int,
  val omd: OmdV6,
  val binaryVersion: String? = null,
  val deployedVersion: String? = null,
  val notifications: NotificationsV6? = null,
  val storeVersion: String? = null,
  val symbolication: SymbolicationV6? = null,
)
