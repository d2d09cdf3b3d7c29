package app.session

// Current device time in milliseconds
internal object TimeSource : () -> Long {
    /**
     * Wall-clock time, so values can jump if the device clock changes.
     */
    override fun invoke() = System.currentTimeMillis()
}
