// Stand-in for Google Sign-In (play-services-auth, not served by Maven Central), a sign-in
// service: only the members GoogleIapHelper calls. Silent sign-in answers signed-out
// (SIGN_IN_REQUIRED) unless a test sets an account with signedInAccountForTest; the answer comes
// later on the main thread, as a silent sign-in with no saved account does.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class GoogleSignInAccount(private val idToken: String?) {
    fun getIdToken(): String? = idToken
}

class GoogleSignInOptions private constructor(internal val serverClientId: String?) {
    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        fun requestIdToken(serverClientId: String) = apply {
            require(this.serverClientId == null || this.serverClientId == serverClientId) { "two different server client ids provided" }
            this.serverClientId = serverClientId
        }
        fun build() = GoogleSignInOptions(serverClientId)
    }

    companion object {
        @JvmField val DEFAULT_SIGN_IN = GoogleSignInOptions(null)
    }
}

class GoogleSignInClient internal constructor(private val options: GoogleSignInOptions) {
    fun silentSignIn(): Task<GoogleSignInAccount> {
        val source = TaskCompletionSource<GoogleSignInAccount>()
        val account = GoogleSignIn.signedInAccountForTest
        Handler(Looper.getMainLooper()).post {
            if (account != null) source.setResult(account)
            else source.setException(ApiException(Status(4, "Sign in required.")))
        }
        return source.task
    }
}

object GoogleSignIn {
    /** The signed-in account; null (signed out) unless a test sets one. */
    @JvmStatic var signedInAccountForTest: GoogleSignInAccount? = null

    @JvmStatic fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(options)
}
