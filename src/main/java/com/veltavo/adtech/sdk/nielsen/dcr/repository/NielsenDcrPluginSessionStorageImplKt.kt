/*
 * Preference key names and the -1 "missing" sentinel used by the session storage; @JvmName fixes
 * the Java facade class name.
 */
@file:JvmName("NielsenDcrPluginSessionStorageImplKt")

package com.veltavo.adtech.sdk.nielsen.dcr.repository

const val NIELSEN_SESSION_ID_KEY = "com.veltavo.adtech.nielsen.sessionid"
const val NIELSEN_SESSION_LAST_USED_KEY = "com.veltavo.adtech.nielsen.lastused"
const val NIELSEN_FIRST_PARTY_ID_KEY = "com.veltavo.adtech.nielsen.fpid"
const val NIELSEN_FIRST_PARTY_ID_CREATION_TIME_KEY = "com.veltavo.adtech.nielsen.fpcrtm"
const val NIELSEN_STORAGE_MISSING_LONG_VALUE = -1L
