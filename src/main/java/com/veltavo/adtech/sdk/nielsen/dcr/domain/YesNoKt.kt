/*
 * Maps a Boolean onto the string-backed enums, so true gives YES or Y and false gives NO or N.
 */
@file:JvmName("YesNoKt")

package com.veltavo.adtech.sdk.nielsen.dcr.domain

fun Boolean.toYesNo(): YesNo = if (this) YesNo.YES else YesNo.NO

fun Boolean.toYesNoAbbreviation(): YesNoAbbreviation = if (this) YesNoAbbreviation.Y else YesNoAbbreviation.N
