package app.function

interface FourArgFunction<in P1, in P2, in P3, in P4, out R> :Function<R>{

}
