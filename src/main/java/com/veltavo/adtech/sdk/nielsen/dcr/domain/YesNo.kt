package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.Serializable

/**
 * The explicit representation of a Boolean value using the literal strings "yes" and "no"
 */
@Serializable(with = YesNoSerializer::class)
enum class YesNo(val value: Boolean, val strValue: String) {
    YES(true, "yes"),
    NO(false, "no");

    /**
     * String templates and concatenation give "yes"/"no", not the enum name "YES"/"NO".
     */
    override fun toString(): String = strValue
}
