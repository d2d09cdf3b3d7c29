/*
 * Builds mapperKey once by passing NullSupplier to e1.i, with nullable ProgressEventMapper as its
 * type argument.
 */
package app.interop

object ProviderHolder {
    val mapperKey = e1.i<ProgressEventMapper?>(NullSupplier)
}
