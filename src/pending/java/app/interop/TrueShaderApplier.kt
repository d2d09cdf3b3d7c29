/*
 * Forwards the placer, its stored spans and the position to LayoutArranger.arrangeSpans with the
 * flag true, and returns that call's result.
 */
package app.interop

class TrueShaderApplier(
    val spans: Array<LayoutSpan>,
) : kotlin.jvm.internal.Lambda<Any?>(2),
    (LayoutItem.Placer, Float) -> Any? {
    override operator fun invoke(applier: LayoutItem.Placer, position: Float): Any? =
        LayoutArranger.arrangeSpans(
            applier,
            true,
            spans,
            position,
        )
}
