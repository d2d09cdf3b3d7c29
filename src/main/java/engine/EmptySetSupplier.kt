/*
 * Supplies an empty set as the default segments when none match the user.
 */
package engine

internal object EmptySetSupplier : () -> Set<Int> {

    override fun invoke(): Set<Int> = emptySet()
}
