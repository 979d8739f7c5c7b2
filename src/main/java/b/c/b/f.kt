@file:JvmName("f")

package b.c.b

import java.util.Arrays
import java.lang.reflect.Array as JArray

/**
 * Shared zero-length array returned for every empty collection, so no new array is allocated.
 */
private val a = arrayOfNulls<Any>(0)

fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var index = 0
            while (true) {
                result[index++] = iterator.next()
                if (index >= result.size) {
                    if (!iterator.hasNext()) return result
                    // the collection has more elements than its size said: grow by half
                    var newSize = (index * 3 + 1) ushr 1
                    // If index * 3 + 1 overflows, the new size is capped at 2147483645 instead;
                    // once index reaches that cap it throws OutOfMemoryError.
                    if (newSize <= index) {
                        if (index >= 2147483645) throw OutOfMemoryError()
                        newSize = 2147483645
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // The iterator ended before size was reached, so the result is trimmed to the
                    // elements actually read.
                    return Arrays.copyOf(result, index)
                }
            }
        }
    }
    return a
}

/**
 * Fills the given array when it is large enough; otherwise a new array of the same component type
 * is allocated.
 */
fun a(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // An empty collection leaves the array untouched except that slot 0 becomes null, marking
        // no elements.
        if (array.size > 0) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    var result: Array<Any?> =
        if (size <= array.size) array
        else JArray.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // the collection has more elements than its size said: grow by half
            var newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                if (index >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            if (result === array) {
                // mark the end of the elements in the given array
                array[index] = null
                return array
            }
            return Arrays.copyOf(result, index)
        }
    }
}
