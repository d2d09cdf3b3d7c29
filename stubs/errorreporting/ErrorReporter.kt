// Stand-in for the audience-segmentation SDK's error reporter (an internal of the vendor SDK in no
// file): errors go to the Android log.
package errorreporting

open class ErrorReporter {
    open fun report(message: String, error: Throwable?) {
        android.util.Log.e("Permutive", message, error)
    }

    open fun reportNonFatal(error: Throwable, message: () -> String) = report(message(), error)
}
