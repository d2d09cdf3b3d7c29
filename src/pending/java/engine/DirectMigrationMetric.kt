/*
 * The constructor sets kind, and kind selects what invoke does. The one-argument constructor sets
 * kind 0, which turns a numeric duration into the sdk_direct_state_migration_seconds Metric
 * divided by 1000, so 3000 gives 3.0. The six-argument constructor sets kind 1, which casts
 * receiver to tx.x and calls O with the argument cast to gy.f_2.
 */
package engine

import metrics.Metric

class DirectMigrationMetric : kotlin.jvm.internal.p_2, Function1<Any?, Any?> {
    val kind: Int

    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
    ) : super(arity, receiver, owner, name, signature, flags) {
        kind = 1
    }

    /**
     * Fixes the superclass values to migrationDirectTime with arity 1 and flags 0.
     */
    constructor(receiver: Any?) : super(
        1,
        receiver,
        Metric.Companion::class.java,
        "migrationDirectTime",
        "migrationDirectTime(J)Lcom/permutive/android/metrics/Metric;",
        0,
    ) {
        kind = 0
    }

    override fun invoke(p0: Any?): Any? {
        return when (this.kind) {
            0 -> {
                val duration: Long = (p0 as Number).toLong()
                Metric(
                    "sdk_direct_state_migration_seconds",
                    duration / 1000.0,
                    androidx.fragment.app.a_2.d("sdk_version", "1.5.12"),
                )
            }

            else -> (receiver as tx.x).O(p0 as gy.f_2)
        }
    }
}
