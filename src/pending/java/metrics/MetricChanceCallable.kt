/*
 * Returns the sampling chance for a user, a number from the recorder's 1-to-100 generator, and
 * keeps it stable per user by storing a user id and chance pair in the recorder's chance
 * repository.
 */
package metrics

import tuple.Empty
import tuple.Identities
import tuple.IdentityTransform
import tuple.ResultError
import java.util.concurrent.Callable

class MetricChanceCallable(
    private val metricRecorder: MetricRecorder,
    private val userId: String,
) : Callable<Any> {

    override fun call(): Any {
        val repository = metricRecorder.metricChanceRepository
        // Reuse the stored chance only when it belongs to this user; otherwise draw and store a new one.
        val chance = Identities.ofNullable(repository.get())
            .filter(IdentityTransform(MetricFilterFunction(0, userId)))
            .map(PairSecondSelector.SECOND_SELECTOR)
        // Empty means nothing is stored or the stored pair belongs to another user; the
        // ResultError branch carries the stored second element, which is read back as an Int.
        return when (chance) {
            is Empty -> {
                val intValue = (metricRecorder.randomNumberFrom1To100GeneratorFunc.invoke() as Number).toInt()
                // Storing the pair under this user id lets the next call for the same user return
                // this same number.
                repository.set(Pair(userId, intValue))
                intValue
            }
            is ResultError -> (chance.value as Number).toInt()
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
