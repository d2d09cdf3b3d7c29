/*
 * A singleton callback that accepts a q0.t_2 and does nothing; Constants2.emptyBlock refers to it.
 */
package app.interop

object EmptyHandler : kotlin.jvm.internal.Lambda<Unit>(1), (q0.t_2) -> Unit {
    override operator fun invoke(scope: q0.t_2) {
    }
}
