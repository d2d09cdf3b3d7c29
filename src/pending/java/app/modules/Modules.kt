/*
 * Provides a default Identities and an infix merge that installs both TvContractHelper values,
 * receiver first, into one ProgressEventMapper and builds it.
 */
package app.modules

import collections.EmptyMap

object Modules {
    @JvmField
    val defaultModule: Identities = Identities(EmptyMap, EmptyMap, EmptyMap, EmptyMap, EmptyMap, false)

    @JvmStatic
    infix fun TvContractHelper.merge(other: TvContractHelper): Identities {
        val builder = ProgressEventMapper()
        this.installInto(builder)
        other.installInto(builder)
        return builder.build()
    }
}
