@file:JvmName("a_2")

package b.c

import app.jvm.internal.d
import b.e.b_2

/**
 * Java class of this class reference; primitive types are mapped to their boxed classes.
 */
fun <T> b_2<T>.a(): Class<T> {
    // Primitive classes such as int are swapped for their wrapper, so callers never receive a
    // primitive Class; any other class is returned unchanged.
    val jClass = (this as d).a()
    if (!jClass.isPrimitive) return jClass as Class<T>

    return when (jClass.name) {
        "boolean" -> java.lang.Boolean::class.java
        "char" -> java.lang.Character::class.java
        "byte" -> java.lang.Byte::class.java
        "short" -> java.lang.Short::class.java
        "int" -> java.lang.Integer::class.java
        "float" -> java.lang.Float::class.java
        "long" -> java.lang.Long::class.java
        "double" -> java.lang.Double::class.java
        "void" -> java.lang.Void::class.java
        else -> jClass
    } as Class<T>
}
