/*
 * Extension helpers that convert between a Kotlin KClass and a Java Class; one of them maps
 * primitive classes to their boxed counterparts.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * Returns the boxed Java class for a primitive type, otherwise the Java class itself.
 */
fun <T : Any> KClass<T>.javaObjectType(): Class<T> {
    val javaClass: Class<*> = (this as ClassBasedDeclarationContainer).jClass
    if (!javaClass.isPrimitive) {
        return javaClass as Class<T>
    }
    // Example: Int::class has a jClass named int, so Integer's class is returned; void maps to
    // java.lang.Void.
    return when (javaClass.name) {
        "boolean" -> Boolean::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "double" -> Double::class.javaObjectType
        "void" -> Void::class.java
        else -> javaClass
    } as Class<T>
}


/**
 * Java code sees this extension under the name getKotlinClass.
 */
@JvmName("getKotlinClass")
public fun <T : Any> Class<T>.kotlinClass(): KClass<T> = Reflection.getOrCreateKotlinClass(this) as KClass<T>
