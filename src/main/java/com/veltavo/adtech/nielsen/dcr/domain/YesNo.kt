/*
 * Pairs each Boolean with the lowercase word "yes" or "no", which YesNoSerializer writes and
 * toString returns.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.Serializable

@Serializable(with = YesNoSerializer::class)
public enum class YesNo(
    public val value: Boolean,
    public val strValue: String
) {

    YES(value = true, strValue = "yes"),

    NO(value = false, strValue = "no");

    override fun toString(): String = strValue
}
