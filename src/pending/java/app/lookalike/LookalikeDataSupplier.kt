/*
 * Returns the stored lookalike data, or LookalikeDataRepository.EMPTY when the repository property
 * holds null.
 */
package app.lookalike

import com.permutive.android.engine.model.LookalikeData
import java.util.concurrent.Callable

class LookalikeDataSupplier(
    @JvmField val owner: LookalikeDataRepository,
) : Callable<Any?> {
    override fun call(): Any? = owner.repository.get() as LookalikeData? ?: LookalikeDataRepository.EMPTY
}
