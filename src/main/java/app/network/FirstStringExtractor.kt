/*
 * Function object that returns the string first element of any pair.
 */
package app.network

public object FirstStringExtractor : (Pair<String, *>) -> String {
  override fun invoke(p1: Pair<String, *>): String {
    return p1.first
  }
}
