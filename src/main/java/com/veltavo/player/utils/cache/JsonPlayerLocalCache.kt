/*
 * Keeps a late-assigned SharedPreferences and declares reified, string-keyed generic save and get
 * operations.
 */
package com.veltavo.player.utils.cache

import android.content.SharedPreferences

open class JsonPlayerLocalCache {

    lateinit var pref: SharedPreferences

    inline fun <reified T> save(key: String, value: T) {
        TODO()
    }

    inline fun <reified T> get(key: String): T = TODO()

}
