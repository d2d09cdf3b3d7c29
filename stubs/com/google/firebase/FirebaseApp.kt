// Stand-in for Firebase's app registry (com.google.firebase:firebase-common, not served on Maven Central):
// the named app instances the player's remote-config manager creates and looks up. No Firebase backend.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val name: String, val options: FirebaseOptions) {
    private var deleted = false

    fun ensureNotDeleted() = check(!deleted) { "FirebaseApp was deleted" }

    companion object {
        private val apps = LinkedHashMap<String, FirebaseApp>()

        @JvmStatic
        fun getApps(): List<FirebaseApp> = synchronized(apps) { apps.values.toList() }

        @JvmStatic
        fun initializeApp(context: Context, name: String, options: FirebaseOptions): FirebaseApp = synchronized(apps) {
            check(name !in apps) { "FirebaseApp name $name already exists!" }
            FirebaseApp(name, options).also { apps[name] = it }
        }
    }
}

class FirebaseOptions(
    val applicationId: String,
    val apiKey: String,
    val databaseUrl: String?,
    val gaTrackingId: String?,
    val gcmSenderId: String?,
    val storageBucket: String?,
    val projectId: String?
)
