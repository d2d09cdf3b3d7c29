/*
 * A one-argument callback that hands its single item and the values 0 and 0 to
 * LayoutItem.Placer.placeAt.
 */
package app.interop

class ApplyToStateLambda(
    val item: LayoutItem,
) : kotlin.jvm.internal.Lambda<Unit>(1), (LayoutItem.Placer) -> Unit {
    override operator fun invoke(scope: LayoutItem.Placer) {
        LayoutItem.Placer.placeAt(
            scope,
            item,
            0,
            0,
        )
    }
}
