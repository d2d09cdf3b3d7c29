// Stand-in for the audience-segmentation SDK's user id contract (an internal of the vendor SDK in
// no file); UserIdStore implements it.
package app.alias

import io.reactivex.Observable

interface UserIdProvider {
    fun getUserId(): String
    fun setUserId(id: String)
    fun observeUserId(): Observable<String>
}
