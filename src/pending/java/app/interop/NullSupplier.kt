/*
 * A zero-argument supplier that returns null on every call; ProviderHolder passes it to e1.i.
 */
package app.interop

object NullSupplier : kotlin.jvm.internal.Lambda<ProgressEventMapper?>(0), () -> ProgressEventMapper? {
    override operator fun invoke(): ProgressEventMapper? = null
}
