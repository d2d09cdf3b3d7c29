/*
 * Builds the sdk_cache_replay_migration_seconds Metric from a numeric duration divided by 1000, so
 * 2500 becomes 2.5, along with the a_2.d value for sdk_version; a non-number argument throws on
 * the cast.
 */
package engine

import metrics.Metric

class CacheReplayMetric(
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
            "sdk_cache_replay_migration_seconds",
            duration / 1000.0,
            androidx.fragment.app.a_2.d("sdk_version", "1.5.12"),
        )
    }
}
