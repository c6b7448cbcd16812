// Stands for an unidentified Kotlin stdlib collection step under its obfuscated name
// (U7.V_2.C1); its one caller (MabsCooker) only iterates the result, so it is taken as
// Iterable.asSequence().
package U7

object V_2 {
    @JvmStatic
    fun <T> C1(items: Iterable<T>): Sequence<T> = items.asSequence()
}
