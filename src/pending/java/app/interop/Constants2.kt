/*
 * Exposes EmptyHandler as emptyBlock and keeps the result of w1.c_2.b(), computed once when the
 * object initialises.
 */
package app.interop

object Constants2 {
    val emptyBlock = EmptyHandler
    val defaultValue = w1.c_2.b()
}
