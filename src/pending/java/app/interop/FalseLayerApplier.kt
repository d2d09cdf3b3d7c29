/*
 * Forwards the placer, its stored lines and the position to LayoutArranger.arrangeLines with the
 * flag false, and returns that call's result.
 */
package app.interop

class FalseLayerApplier(
    val lines: Array<LayoutLine>,
) : kotlin.jvm.internal.Lambda<Any?>(2),
    (LayoutItem.Placer, Float) -> Any? {
    override operator fun invoke(applier: LayoutItem.Placer, position: Float): Any? =
        LayoutArranger.arrangeLines(
            applier,
            false,
            lines,
            position,
        )
}
