/*
 * Defines a serializable content metadata record that implements
 * RegionalNielsenPayload.Metadata.Content and adds user, player, sub-brand and yes/no flag fields.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.ralranex.adtech.common.Duration
import kotlinx.serialization.Serializable

/**
 * The length field is encoded through DurationAsStringWholeSecondsSerializer; the other fields use
 * default serializers, keyed by their property names.
 */
@Serializable
data class NielsenContentMetadataSE(
  override val type: String,
  override val assetid: String,
  override val program: String,
  override val title: String,
  @Serializable(with = DurationAsStringWholeSecondsSerializer::class)
  override val length: Duration,
  val userid: String,
  val clientpassparam: String,
  val ispremiumcontent: YesNo,
  val isautoplay: YesNo,
  val plugv: String,
  val playerv: String,
  val subbrand: String,
) : RegionalNielsenPayload.Metadata.Content
