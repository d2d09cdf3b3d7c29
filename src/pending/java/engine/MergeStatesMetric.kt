/*
 * Builds the sdk_merge_states_migration_seconds Metric from a numeric duration divided by 1000, so
 * 1500 becomes 1.5; EngineSyncAction uses it to time the merge step.
 */
package engine

import metrics.Metric

class MergeStatesMetric(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : kotlin.jvm.internal.p_2(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        val duration: Long = (p0 as Number).toLong()
        return Metric(
            "sdk_merge_states_migration_seconds",
            duration / 1000.0,
            androidx.fragment.app.a_2.d("sdk_version", "1.5.12"),
        )
    }
}
