/*
 * Maps each declared variance kind to its type-model counterpart: invariant to INV, in to IN, out
 * to OUT.
 */
package prileza

import kotlin.reflect.jvm.internal.impl.types.Variance as VarianceKind
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance

fun VarianceKind.toProjection(): TypeVariance = when (this) {
    VarianceKind.INVARIANT -> TypeVariance.INV
    VarianceKind.IN_VARIANCE -> TypeVariance.IN
    VarianceKind.OUT_VARIANCE -> TypeVariance.OUT
}
