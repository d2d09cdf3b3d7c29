/*
 * Two-mode function chosen by kind. Kind 0 returns a copy of an SdkMetrics with its third and
 * fourth components replaced by first and second, leaving the other components as they were. Any
 * other kind resets the AliasResettable held in first, then writes each alias from the list in
 * second into the session scope's alias storage, keyed by identity with its tag.
 */
package metrics

import com.permutive.android.Alias
import com.permutive.android.metrics.SdkMetrics
import session.AliasResettable
import app.session.SessionScope
import tuple.Identities
import app.alias.AliasStorageHolder

class MetricsMapperFunction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : Function1<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                val metrics = p1 as SdkMetrics
                // first holds the total segment count, second the total event count
                return metrics.copy(
                    metrics.component1(),
                    metrics.component2(),
                    first as Int,
                    second as Int,
                    metrics.component5(),
                )
            }
            else -> {
                val scope = p1 as SessionScope
                (first as AliasResettable).reset()
                val holder = scope.aliasStorageHolder.value as AliasStorageHolder

                for (alias in second as List<Alias>) {
                    // An alias identity may be null, so it is wrapped with Identities.ofNullable
                    // before being used as the key.
                    holder.aliasStorage.put(Identities.ofNullable(alias.identity), alias.tag)
                }
                return Unit
            }
        }
    }
}
