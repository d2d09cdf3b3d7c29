/*
 * Passes a new g_2 to a inside use, then returns it.
 */
package network3

import r7.s_2

import y00.g_2

public suspend fun s_2.use(): g_2 {

    return use {
        val result = g_2()
        this.a(result)
        result
    }
}
