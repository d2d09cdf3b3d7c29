package prileza

import variance.VarianceKind

/**
 * No else branch, so a new VarianceKind constant fails compilation until mapped here.
 */
fun VarianceKind.toProjection(): TypeVariance = when (this) {
    VarianceKind.INVARIANT -> TypeVariance.INV
    VarianceKind.IN_VARIANCE -> TypeVariance.IN
    VarianceKind.OUT_VARIANCE -> TypeVariance.OUT
}
