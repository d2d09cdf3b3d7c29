package app.interop

object MinFunction :
    kotlin.jvm.internal.FunctionReferenceImpl(
        /*arity*/ 2,
        /*owner*/ nw.a_2::class.java,
        /*name*/ "min",
        /*signature*/ "min(II)I",
        /*flags*/ 1,
    ),
    (Int, Int) -> Int {
    override operator fun invoke(a: Int, b: Int): Int = Math.min(a, b)
}
