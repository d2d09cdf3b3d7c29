/*
 * A singleton one-argument placement callback that ignores its scope and does nothing.
 */
package app.interop

object NoOpAction : kotlin.jvm.internal.Lambda<Unit>(1), (LayoutItem.Placer) -> Unit {
    override operator fun invoke(scope: LayoutItem.Placer) {}
}
