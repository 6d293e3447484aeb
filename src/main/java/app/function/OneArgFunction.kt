package app.function

fun interface OneArgFunction<in P1, out R> :Function<R> {

    operator fun invoke(p1: P1):R
}
