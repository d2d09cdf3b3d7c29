// Stand-in for the audience-segmentation SDK's error reporter (an internal of the vendor SDK in no
// file): by default errors go to the Android log.
package errorreporting

interface ErrorReporter {
    fun report(message: String, throwable: Throwable?) {
        android.util.Log.e("Permutive", message, throwable)
    }

    fun reportNonFatal(error: Throwable, message: () -> String) = report(message(), error)
}
