package app.network

import errorreporting.ErrorReporter

/**
 * A null throwable is accepted; nothing is logged or rethrown.
 */
internal class NoOpErrorReporter : ErrorReporter {
  // Intentionally ignores every report.
  override fun report(message: String, throwable: Throwable?) {}
}
