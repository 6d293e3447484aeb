package app.function

fun interface ZeroArgFunction<out R>: Function<R> {

    operator fun invoke():R

}
