/*
 * Places every item in the list through LayoutItem.Placer.place with the given scope, in index
 * order; an empty list places nothing.
 */
package app.interop

class ApplyAllLambda(
    val items: ArrayList<LayoutItem>,
) : kotlin.jvm.internal.Lambda<Unit>(1), (LayoutItem.Placer) -> Unit {
    override operator fun invoke(scope: LayoutItem.Placer) {
        for (index in 0 until items.size) {
            LayoutItem.Placer.place(
                scope,
                items[index],
            )
        }
    }
}
