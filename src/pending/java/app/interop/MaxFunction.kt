package app.interop

object MaxFunction :
    kotlin.jvm.internal.FunctionReferenceImpl(
        /*arity*/ 2,
        /*owner*/ nw.a_2::class.java,
        /*name*/ "max",
        /*signature*/ "max(II)I",
        /*flags*/ 1,
    ),
    (Int, Int) -> Int {
    override operator fun invoke(a: Int, b: Int): Int = Math.max(a, b)
}
