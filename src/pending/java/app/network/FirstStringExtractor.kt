package app.network

/**
 * Returns p1.a, the String-typed component; the other type argument is ignored.
 */
public object FirstStringExtractor : (wv.r_2<String, *>) -> String {
  override fun invoke(p1: wv.r_2<String, *>): String {
    return p1.a
  }
}
