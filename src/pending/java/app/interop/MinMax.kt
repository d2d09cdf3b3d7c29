/*
 * Publishes MinFunction and MaxFunction as static fields typed as plain (Int, Int) -> Int.
 */
package app.interop

object MinMax {
    @JvmField val minFunction: (Int, Int) -> Int = MinFunction
    @JvmField val maxFunction: (Int, Int) -> Int = MaxFunction
}
