/*
 * Holds optional user preferences; every field is nullable and may be absent.
 */
package com.ralranex.player.bolt.pir.model.request

data class UserPreferences(
  val videoQuality: String?,

  val uiLanguage: String?,

  val audio: Audio?,

  val text: Text?
)
