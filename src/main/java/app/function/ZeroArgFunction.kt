package app.function

interface ZeroArgFunction<out R>: Function<R> {

    operator fun invoke():R

}
