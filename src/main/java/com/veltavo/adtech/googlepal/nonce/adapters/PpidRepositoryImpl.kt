/*
 * Stores the PPID string in shared preferences under a single key; a null PPID removes the key
 * rather than storing null.
 */
package com.veltavo.adtech.googlepal.nonce.adapters

import com.veltavo.adtech.core.services.SharedPreferencesStorageProvider
import com.veltavo.adtech.googlepal.nonce.services.PpidRepository

class PpidRepositoryImpl(
    sharedPreferencesStorageProvider: SharedPreferencesStorageProvider,
) : PpidRepository {

    companion object {
        const val ADTECH_GOOGLEPAL_PPID = "com.veltavo.adtech.googlepal.ppid"
    }

    private val file = sharedPreferencesStorageProvider.file

    override fun setPpid(ppid: String?) {
        val editor = file.edit()
        ppid?.let {
            editor.putString(ADTECH_GOOGLEPAL_PPID, it)
        } ?: editor.remove(ADTECH_GOOGLEPAL_PPID)
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }

    override fun getPpid(): String? {
        return try {
            file.getString(ADTECH_GOOGLEPAL_PPID, null)
        } catch (e: ClassCastException) {
            null
        }
    }
}
