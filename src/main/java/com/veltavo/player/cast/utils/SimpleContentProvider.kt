/*
 * Android creates the content providers declared in the manifest when the app's process starts, so
 * a subclass uses this hook to run load. Every data operation here returns null or zero.
 */
package com.veltavo.player.cast.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * A content provider used only to run [load] when the app process starts; it serves no data.
 */
abstract class SimpleContentProvider : ContentProvider() {
    abstract fun load(context: Context): Boolean

    /**
     * requireNotNull throws if no context is attached, and load's result becomes the value
     * onCreate returns.
     */
    override fun onCreate(): Boolean = load(requireNotNull(context))

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
