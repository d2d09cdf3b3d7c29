// Stand-in for the audience-segmentation SDK's logger (an internal of the vendor SDK in no file):
// debug messages, built only when logged, go to the Android log.
package logging

open class Logger(private val tag: String = "Permutive") {
    open fun d(throwable: Throwable? = null, message: () -> String) {
        android.util.Log.d(tag, message(), throwable)
    }
}
