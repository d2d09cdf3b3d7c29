/*
 * Exposes one SharedPreferences file for other services to use.
 */
package com.veltavo.adtech.core.services

import android.content.SharedPreferences

interface SharedPreferencesStorageProvider {
    val file: SharedPreferences
}
