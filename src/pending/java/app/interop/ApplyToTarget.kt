/*
 * A one-argument callback that places its single stored item with LayoutItem.Placer.place.
 */
package app.interop

class ApplyToTarget(
    val item: LayoutItem,
) : kotlin.jvm.internal.Lambda<Unit>(1), (LayoutItem.Placer) -> Unit {
    override operator fun invoke(scope: LayoutItem.Placer) {
        LayoutItem.Placer.place(
            scope,
            item,
        )
    }
}
